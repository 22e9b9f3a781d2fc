/*
 * Maps eight JSON keys to nullable fields, with details as a nested InvoiceDetailItem list.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * "0", "N" and an empty list fill nominal, status and details when absent; the rest default to
 * null.
 */
@JsonClass(generateAdapter = true)
data class InvoiceDetailData(
    @Json(name = "no_nota") val noNota: String? = null,
    @Json(name = "id_anak") val idAnak: String? = null,
    @Json(name = "nominal") val nominal: String? = "0",
    @Json(name = "status") val status: String? = "N",
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "keterangan") val keterangan: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "details") val details: List<InvoiceDetailItem>? = emptyList()
)
