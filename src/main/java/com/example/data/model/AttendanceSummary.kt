/*
 * Per-category attendance counts; each count is nullable and defaults to 0, and alpa and alpha are
 * separate JSON fields.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttendanceSummary(
    @Json(name = "hadir") val hadir: Int? = 0,
    @Json(name = "izin") val izin: Int? = 0,
    @Json(name = "sakit") val sakit: Int? = 0,
    @Json(name = "alpa") val alpa: Int? = 0,
    @Json(name = "alpha") val alpha: Int? = 0,
    @Json(name = "total") val total: Int? = 0
)
