/*
 * Wraps a response's status, attendance data and message; each field is nullable and defaults to
 * null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttendanceResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "data") val data: AttendanceData? = null,
    @Json(name = "message") val message: String? = null
)
