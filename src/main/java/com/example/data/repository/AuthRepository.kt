/*
 * Wraps the authentication network calls (login, logout, password change and push-token update) as
 * cold flows run on the IO dispatcher, which do nothing until collected. Each flow first emits
 * Loading and then one final Success or Error. Login first asks Firebase Messaging for a device
 * token and sends it with the credentials. On success it stores the tokens and user through
 * TokenManager before emitting Success. Failed HTTP responses have their error body parsed with
 * the shared Moshi adapter for a message field, falling back to fixed text.
 */
package com.example.data.repository

import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.local.TokenManager
import com.example.data.model.BaseResponse
import com.example.data.model.LoginData
import com.example.data.model.LoginRequest
import com.example.util.Resource
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * api defaults to the shared Retrofit service, so only tokenManager must be supplied.
 */
class AuthRepository(
    private val api: ApiService = RetrofitClient.apiService,
    private val tokenManager: TokenManager
) {

    /**
     * Turns the Task callback into a suspend call that yields null when the task fails or returns
     * a blank token, or when anything throws, so token lookup problems never fail login.
     */
    private suspend fun fetchFirebaseToken(): String? {
        return try {
            suspendCancellableCoroutine { continuation ->
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful && !task.result.isNullOrBlank()) {
                            continuation.resume(task.result)
                        } else {
                            continuation.resume(null)
                        }
                    }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The identifier is trimmed and sent as the email field; the password is sent unchanged.
     */
    fun login(identifier: String, password: String): Flow<Resource<LoginData>> = flow {
        emit(Resource.Loading())
        val result: Resource<LoginData> = try {
            val fcmToken = fetchFirebaseToken()
            val request = LoginRequest(
                email = identifier.trim(),
                password = password,
                fcmToken = fcmToken ?: "default_fcm_token"
            )
            
            val response = api.login(request)
            
            // A 2xx response with no body falls to the error branch, where errorBody() is normally
            // null, so the default message is used.
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // Even with HTTP success, a body whose status is not "success" or whose data is
                // null becomes an Error carrying the body's message.
                if (body.status == "success" && body.data != null) {
                    val loginData = body.data
                    val accessToken = loginData.tokens?.accessToken
                    val refreshToken = loginData.tokens?.refreshToken
                    val user = loginData.user
                    
                    // Tokens and user are stored before Success is emitted, so a collector
                    // reacting to Success can already read them from TokenManager.
                    tokenManager.saveTokens(accessToken, refreshToken)
                    tokenManager.saveUser(user)
                    
                    Resource.Success(loginData)
                } else {
                    Resource.Error(body.message ?: "Login gagal")
                }
            } else {
                val errorMsg = response.errorBody()?.string()
                var parsedMsg = "Username/Email atau Password salah"
                try {
                    // The "message" substring test only skips parsing; a body such as
                    // {"message":""} parses but keeps the default text, and malformed JSON is
                    // swallowed by the empty catch.
                    if (!errorMsg.isNullOrBlank() && errorMsg.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        val errBody = adapter.fromJson(errorMsg)
                        if (!errBody?.message.isNullOrBlank()) {
                            parsedMsg = errBody!!.message!!
                        }
                    }
                } catch (e: Exception) {}
                Resource.Error(parsedMsg)
            }
        } catch (e: Exception) {
            // Any exception from the request or from parsing ends here; if localizedMessage is
            // null, the fallback text is shown instead.
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun logout(): Flow<Resource<Boolean>> = flow {
        emit(Resource.Loading())
        try {
            // A missing refresh token becomes "", which skips the server call entirely.
            val refreshToken = tokenManager.getRefreshToken() ?: ""
            if (refreshToken.isNotBlank()) {
                api.logout(mapOf("refresh_token" to refreshToken))
            }
        } catch (e: Exception) {
            // Ignore API logout error, local tokens are cleared anyway
        } finally {
            // Runs even when the server call throws, so local state is cleared and Success(true)
            // is emitted whatever the server returned.
            tokenManager.clear()
            emit(Resource.Success(true))
        }
    }.flowOn(Dispatchers.IO)

    fun changePassword(oldPass: String, newPass: String, confirmPass: String): Flow<Resource<String>> = flow {
        emit(Resource.Loading())
        val result: Resource<String> = try {
            val response = api.changePassword(
                mapOf(
                    "old_password" to oldPass,
                    "new_password" to newPass,
                    "confirm_password" to confirmPass
                )
            )
            // Success needs both HTTP success and status "success"; a 2xx body with another status
            // takes the error branch and usually gets the default text.
            if (response.isSuccessful && response.body()?.status == "success") {
                Resource.Success(response.body()?.message ?: "Password berhasil diubah")
            } else {
                val errorMsg = response.errorBody()?.string()
                var parsedMsg = "Password lama salah atau konfirmasi password tidak cocok"
                try {
                    if (!errorMsg.isNullOrBlank() && errorMsg.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        val errBody = adapter.fromJson(errorMsg)
                        if (!errBody?.message.isNullOrBlank()) {
                            parsedMsg = errBody!!.message!!
                        }
                    }
                } catch (e: Exception) {}
                Resource.Error(parsedMsg)
            }
        } catch (e: Exception) {
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun updateFcmToken(fcmToken: String): Flow<Resource<String>> = flow {
        emit(Resource.Loading())
        val result: Resource<String> = try {
            val response = api.updateFcm(mapOf("fcm_token" to fcmToken))
            // Only the HTTP status is checked here, and unlike the other calls the error body is
            // not parsed.
            if (response.isSuccessful) {
                Resource.Success(response.body()?.message ?: "FCM token updated")
            } else {
                Resource.Error("Gagal memperbarui FCM token")
            }
        } catch (e: Exception) {
            Resource.Error(e.localizedMessage ?: "Gagal memperbarui FCM token")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
