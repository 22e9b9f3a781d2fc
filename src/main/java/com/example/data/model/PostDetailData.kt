/*
 * Holds the detail of one post as decoded from JSON. Text fields default to null, while the viewer
 * count defaults to the string "0", media and comments default to empty lists, and the comment
 * total defaults to 0 when their keys are absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is missing; an explicit JSON null still yields null, because
 * every field is nullable.
 */
@JsonClass(generateAdapter = true)
data class PostDetailData(
    @Json(name = "id") val id: String? = null,
    @Json(name = "judul") val judul: String? = null,
    @Json(name = "deskripsi") val deskripsi: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "jumlah_viewer") val jumlahViewer: String? = "0",
    @Json(name = "id_direktis") val idDirektis: String? = null,
    @Json(name = "nama_direktis") val namaDirektis: String? = null,
    @Json(name = "id_anak") val idAnak: String? = null,
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "nama_jenis_kelas") val namaJenisKelas: String? = null,
    @Json(name = "nama_ruangan") val namaRuangan: String? = null,
    @Json(name = "nama_level") val namaLevel: String? = null,
    @Json(name = "media") val media: List<MediaItem>? = emptyList(),
    @Json(name = "total_comments") val totalComments: Int? = 0,
    @Json(name = "comments") val comments: List<CommentItem>? = emptyList()
)
