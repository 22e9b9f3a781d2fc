/*
 * Holds the dashboard payload. Every field is optional: the objects and lists default to null, and
 * the two counts default to 0 only when their key is absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen produces DashboardDataJsonAdapter for this class, and the Json names map each
 * snake_case key to its property.
 */
@JsonClass(generateAdapter = true)
data class DashboardData(
    @Json(name = "anak") val anak: ChildInfo? = null,
    @Json(name = "keluarga") val keluarga: FamilySummary? = null,
    @Json(name = "tagihan_terbaru") val tagihanTerbaru: List<InvoiceItem>? = null,
    @Json(name = "total_tagihan_belum_bayar") val totalTagihanBelumBayar: Int? = 0,
    @Json(name = "postingan_terbaru") val postinganTerbaru: List<PostSummary>? = null,
    @Json(name = "total_postingan") val totalPostingan: Int? = 0,
    @Json(name = "absensi_terakhir") val absensiTerakhir: List<AbsensiItem>? = null
)
