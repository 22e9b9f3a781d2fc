/*
 * Keeps an access token, a refresh token and a JSON-encoded user profile in DataStore Preferences,
 * alongside volatile in-memory copies that callers can read synchronously. The flows and suspend
 * getters fill those copies whenever they read storage. The save methods and clear set the copies
 * first and only then write to storage. The cached getters return null until a save, a suspend
 * getter or a collected flow has filled them.
 */
package com.example.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.example.data.model.UserProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * TokenManager — manages the access and refresh tokens
 * and the logged-in user's profile, persisted via DataStore Preferences.
 */
class TokenManager(private val context: Context) {

    companion object {
        private val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        private val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        private val KEY_USER_PROFILE = stringPreferencesKey("user_profile")
    }

    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val userAdapter: JsonAdapter<UserProfile> = moshi.adapter(UserProfile::class.java)

    /**
     * Each DataStore emission overwrites the in-memory copy, so the cache tracks storage only
     * while this flow is being collected.
     */
    val accessTokenFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        val token = preferences[KEY_ACCESS_TOKEN]
        inMemoryAccessToken = token
        token
    }

    val refreshTokenFlow: Flow<String?> = context.dataStore.data.map { preferences ->
        val token = preferences[KEY_REFRESH_TOKEN]
        inMemoryRefreshToken = token
        token
    }

    val userFlow: Flow<UserProfile?> = context.dataStore.data.map { preferences ->
        val json = preferences[KEY_USER_PROFILE]
        // A blank or unparseable stored profile yields null instead of throwing, so a corrupt
        // entry reads the same as having no user.
        val user: UserProfile? = if (json.isNullOrBlank()) null else {
            try {
                userAdapter.fromJson(json)
            } catch (e: Exception) {
                null
            }
        }
        inMemoryUser = user
        user
    }

    /**
     * A stored token that is empty or only whitespace still counts as logged out.
     */
    val isLoggedInFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        !preferences[KEY_ACCESS_TOKEN].isNullOrBlank()
    }

    /**
     * In-memory copies of the stored values, so they can be read synchronously.
     * They are refreshed by the flows above and by the suspend accessors below.
     */
    @Volatile
    private var inMemoryAccessToken: String? = null

    @Volatile
    private var inMemoryRefreshToken: String? = null

    @Volatile
    private var inMemoryUser: UserProfile? = null

    /**
     * The cache is updated before the edit, so synchronous readers see the new values even before
     * the write finishes, or if it fails. A null argument removes its key: saveTokens("a", null)
     * stores "a" and deletes any stored refresh token.
     */
    suspend fun saveTokens(accessToken: String?, refreshToken: String?) {
        inMemoryAccessToken = accessToken
        inMemoryRefreshToken = refreshToken
        context.dataStore.edit { preferences ->
            if (accessToken != null) preferences[KEY_ACCESS_TOKEN] = accessToken
            else preferences.remove(KEY_ACCESS_TOKEN)

            if (refreshToken != null) preferences[KEY_REFRESH_TOKEN] = refreshToken
            else preferences.remove(KEY_REFRESH_TOKEN)
        }
    }

    fun getCachedAccessToken(): String? = inMemoryAccessToken

    fun getCachedRefreshToken(): String? = inMemoryRefreshToken

    fun getCachedUser(): UserProfile? = inMemoryUser

    suspend fun getAccessToken(): String? {
        // A blank cached token is treated as missing and re-read from storage. Whatever storage
        // holds, including null or blank, is then cached and returned.
        if (!inMemoryAccessToken.isNullOrBlank()) return inMemoryAccessToken
        
        // first() reads the current snapshot once and stops collecting.
        val flowToken: String? = context.dataStore.data
            .map { preferences -> preferences[KEY_ACCESS_TOKEN] }
            .first()
            
        inMemoryAccessToken = flowToken
        return flowToken
    }

    suspend fun getRefreshToken(): String? {
        if (!inMemoryRefreshToken.isNullOrBlank()) return inMemoryRefreshToken
        
        val flowToken: String? = context.dataStore.data
            .map { preferences -> preferences[KEY_REFRESH_TOKEN] }
            .first()
            
        inMemoryRefreshToken = flowToken
        return flowToken
    }

    suspend fun saveUser(user: UserProfile?) {
        inMemoryUser = user
        context.dataStore.edit { preferences ->
            if (user != null) {
                // The same adapter parses this JSON back in userFlow and getUser.
                preferences[KEY_USER_PROFILE] = userAdapter.toJson(user)
            } else {
                preferences.remove(KEY_USER_PROFILE)
            }
        }
    }

    suspend fun getUser(): UserProfile? {
        // Any non-null cached user is returned without touching storage. While the cache stays
        // null, every call reads storage again.
        if (inMemoryUser != null) return inMemoryUser

        val json: String? = context.dataStore.data
            .map { preferences -> preferences[KEY_USER_PROFILE] }
            .first()

        val user: UserProfile? = if (json.isNullOrBlank()) null else {
            try {
                userAdapter.fromJson(json)
            } catch (e: Exception) {
                null
            }
        }
        inMemoryUser = user
        return user
    }

    suspend fun clear() {
        inMemoryAccessToken = null
        inMemoryRefreshToken = null
        inMemoryUser = null
        // This empties the whole preferences store, not only the three keys used here.
        context.dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
