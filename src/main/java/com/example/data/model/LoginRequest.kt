/*
 * Login credentials: required email and password, plus device_info and fcm_token that fall back to
 * fixed defaults when omitted.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "device_info") val deviceInfo: String? = "Android Device",
    @Json(name = "fcm_token") val fcmToken: String? = "default_fcm_token"
)
