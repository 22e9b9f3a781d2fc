/*
 * Moshi model for an attendance reply that accepts several shapes: the records may arrive under
 * history, attendance or absensi, and the counts either nested in summary or as flat hadir, izin,
 * sakit and alpha fields, with paging fields alongside. Every field defaults to null, so absent
 * keys still parse.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttendanceData(
    @Json(name = "month") val month: Int? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "summary") val summary: AttendanceSummary? = null,
    @Json(name = "history") val history: List<AbsensiItem>? = null,
    @Json(name = "attendance") val attendance: List<AbsensiItem>? = null,
    @Json(name = "absensi") val absensi: List<AbsensiItem>? = null,
    @Json(name = "total") val total: Int? = null,
    @Json(name = "page") val page: Int? = null,
    @Json(name = "per_page") val perPage: Int? = null,
    @Json(name = "total_pages") val totalPages: Int? = null,
    @Json(name = "hadir") val hadir: Int? = null,
    @Json(name = "izin") val izin: Int? = null,
    @Json(name = "sakit") val sakit: Int? = null,
    @Json(name = "alpha") val alpha: Int? = null
)
