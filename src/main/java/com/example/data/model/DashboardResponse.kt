/*
 * Wraps the dashboard reply as a status string plus the DashboardData payload, each null when its
 * key is missing.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "data") val data: DashboardData? = null
)
