/*
 * Login payload pairing an optional user profile with optional auth tokens, both null by default.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginData(
    @Json(name = "user") val user: UserProfile? = null,
    @Json(name = "tokens") val tokens: AuthTokens? = null
)
