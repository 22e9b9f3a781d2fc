package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// --- Generic ---

@JsonClass(generateAdapter = true)
data class BaseResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "message") val message: String? = null
)
