/*
 * Holds a post's summary as nullable strings; when a value is not supplied, jumlahViewer and
 * totalComments default to "0" and the other fields to null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostSummary(
    @Json(name = "id") val id: String? = null,
    @Json(name = "judul") val judul: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "jumlah_viewer") val jumlahViewer: String? = "0",
    @Json(name = "files") val files: String? = null,
    @Json(name = "total_comments") val totalComments: String? = "0"
)
