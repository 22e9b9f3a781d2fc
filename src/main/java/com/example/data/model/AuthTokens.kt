package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// --- Auth ---

@JsonClass(generateAdapter = true)
data class AuthTokens(
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "access_expires_in") val accessExpiresIn: Long? = null,
    @Json(name = "refresh_token") val refreshToken: String? = null,
    @Json(name = "refresh_expires_in") val refreshExpiresIn: Long? = null,
    @Json(name = "token_type") val tokenType: String? = "Bearer"
)
