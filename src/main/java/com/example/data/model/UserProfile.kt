/*
 * Moshi model for a user's id, name and email, each null when the reply omits it.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfile(
    @Json(name = "id") val id: String? = null,
    @Json(name = "nama") val nama: String? = null,
    @Json(name = "email") val email: String? = null
)
