/*
 * Adds the cached bearer token and a JSON Accept header to each outgoing OkHttp request, except
 * login and refresh calls, which pass through unchanged.
 */
package com.example.data.api

import com.example.data.local.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenManager: TokenManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Matching is by path suffix, so any path ending in "login" or "refresh" skips both
        // headers.
        val path = request.url.encodedPath

        // Bypass login and refresh endpoints
        if (path.endsWith("login") || path.endsWith("refresh")) {
            return chain.proceed(request)
        }

        val token = tokenManager.getCachedAccessToken()

        val newRequestBuilder = request.newBuilder()
        // A null or blank token sends the request without Authorization.
        if (!token.isNullOrBlank()) {
            newRequestBuilder.addHeader("Authorization", "Bearer $token")
        }
        newRequestBuilder.addHeader("Accept", "application/json")

        return chain.proceed(newRequestBuilder.build())
    }
}
