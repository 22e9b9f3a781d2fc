/*
 * Holds one invoice row decoded by Moshi, mapping the snake_case JSON keys to Kotlin properties,
 * all nullable strings.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses constructor defaults only for absent keys: nominal becomes the string
 * "0" and status "N", while an explicit JSON null still yields null.
 */
@JsonClass(generateAdapter = true)
data class InvoiceItem(
    @Json(name = "no_nota") val noNota: String? = null,
    @Json(name = "id_anak") val idAnak: String? = null,
    @Json(name = "nominal") val nominal: String? = "0",
    @Json(name = "status") val status: String? = "N",
    @Json(name = "keterangan") val keterangan: String? = null,
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "created_at") val createdAt: String? = null
)
