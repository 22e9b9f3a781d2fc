package com.example.data.api

import com.example.data.local.TokenManager
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val tokenManager: TokenManager,
    private val apiProvider: () -> ApiService
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A request that already carries this header has been retried once. Returning null stops
        // OkHttp from retrying again and hands back the 401.
        if (response.request.header("X-Retry") != null) {
            return null // Prevent infinite retries
        }

        // The refresh call's own 401 means its refresh token is spent; refreshing from inside it
        // would wait on itself.
        if (response.request.url.encodedPath.endsWith("refresh")) {
            return null
        }

        // One refresh at a time, so requests that fail together don't spend one refresh token twice.
        synchronized(this) {
            // Another request refreshed while this one waited: retry with the token it saved.
            val accessToken = tokenManager.getCachedAccessToken()
            if (accessToken != null && response.request.header("Authorization") != "Bearer $accessToken") {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $accessToken")
                    .header("X-Retry", "true")
                    .build()
            }

            val refreshToken = tokenManager.getCachedRefreshToken()
            // Blank or mock refresh tokens cannot be refreshed, so the 401 is returned as is.
            if (refreshToken.isNullOrBlank() || refreshToken.startsWith("mock_")) {
                return null
            }

            // Call refresh token synchronously
            val newTokens = runBlocking {
                try {
                    val resp = apiProvider().refreshToken(mapOf("refresh_token" to refreshToken))
                    if (resp.isSuccessful) {
                        resp.body()?.data
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            }

            return if (newTokens?.accessToken != null) {
                // Save new tokens before retrying the request
                runBlocking {
                    tokenManager.saveTokens(
                        newTokens.accessToken,
                        newTokens.refreshToken ?: refreshToken
                    )
                }

                response.request.newBuilder()
                    .header("Authorization", "Bearer ${newTokens.accessToken}")
                    .header("X-Retry", "true")
                    .build()
            } else {
                null
            }
        }
    }
}
