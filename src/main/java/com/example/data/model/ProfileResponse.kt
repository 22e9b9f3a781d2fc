/*
 * Holds a decoded response: an optional status string and an optional ProfileData payload.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "data") val data: ProfileData? = null
)
