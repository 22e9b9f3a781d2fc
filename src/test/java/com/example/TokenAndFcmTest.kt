package com.example

import androidx.datastore.preferences.core.stringPreferencesKey
import com.example.data.api.RetrofitClient
import com.example.data.local.dataStore
import com.example.data.repository.AuthRepository
import com.example.util.Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenAndFcmTest {
    @get:Rule val standIn = StandInRule(accessLifetimeSeconds = 1)

    private val app get() = LittleHomeApp.getInstance()
    private val tokenManager get() = app.tokenManager

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheNewTokensAreStored() = runBlocking {
        assertTrue(AuthRepository(tokenManager = tokenManager).login(EMAIL, PASSWORD).last() is Resource.Success)
        val firstAccess = tokenManager.getCachedAccessToken()
        assertEquals(200, RetrofitClient.apiService.getProfile().code())

        // Sleeping 1200 ms outlasts the one-second access token, so this call only gets 200 by way
        // of a refresh.
        Thread.sleep(1200)
        assertEquals(200, RetrofitClient.apiService.getProfile().code())

        val stored = app.dataStore.data.first()
        // The stored access token must differ from the first one and match the in-memory cache,
        // and the stored refresh token must match too.
        assertNotEquals(firstAccess, stored[stringPreferencesKey("access_token")])
        assertEquals(tokenManager.getCachedAccessToken(), stored[stringPreferencesKey("access_token")])
        assertEquals(tokenManager.getCachedRefreshToken(), stored[stringPreferencesKey("refresh_token")])
    }

    @Test
    fun requestsThatExpireTogetherAllSucceedThroughOneRefresh() = runBlocking {
        assertTrue(AuthRepository(tokenManager = tokenManager).login(EMAIL, PASSWORD).last() is Resource.Success)
        Thread.sleep(1200)
        // The stand-in takes each refresh token once, so a second refresh with the same one fails.
        val codes = withTimeout(10_000) { List(3) { async { RetrofitClient.apiService.getProfile().code() } }.awaitAll() }
        assertEquals(listOf(200, 200, 200), codes)
    }

    @Test
    fun aBlankMockOrSpentRefreshTokenKeepsThe401() = runBlocking {
        for (refresh in listOf("", "mock_refresh", "ref_spent")) {
            tokenManager.saveTokens("expired", refresh)
            assertEquals(401, withTimeout(10_000) { RetrofitClient.apiService.getProfile().code() })
            // After each refused refresh the expired access token must still be the cached one, so
            // a failed refresh leaves the tokens untouched.
            assertEquals("expired", tokenManager.getCachedAccessToken())
        }
    }

    @Test
    fun loginSendsTheFallbackFcmTokenAndUpdateFcmTokenReachesTheServer() = runBlocking {
        val auth = AuthRepository(tokenManager = tokenManager)
        auth.login(EMAIL, PASSWORD).last()
        assertEquals("default_fcm_token", standIn.stub.account(EMAIL).fcmToken)

        assertTrue(auth.updateFcmToken("device-token-42").last() is Resource.Success)
        assertEquals("device-token-42", standIn.stub.account(EMAIL).fcmToken)
    }
}
