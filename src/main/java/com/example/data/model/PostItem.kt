/*
 * Summary record of a post for JSON mapping; unlike the detail form, it carries a files string and
 * holds the comment count as a string.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing jumlah_viewer or total_comments keys fall back to "0", and every other missing key falls
 * back to null.
 */
@JsonClass(generateAdapter = true)
data class PostItem(
    @Json(name = "id") val id: String? = null,
    @Json(name = "judul") val judul: String? = null,
    @Json(name = "deskripsi") val deskripsi: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "jumlah_viewer") val jumlahViewer: String? = "0",
    @Json(name = "nama_direktis") val namaDirektis: String? = null,
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "files") val files: String? = null,
    @Json(name = "total_comments") val totalComments: String? = "0"
)
