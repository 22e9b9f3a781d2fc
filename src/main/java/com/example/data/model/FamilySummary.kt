/*
 * Holds twelve optional string fields read from and written to JSON objects, each bound to a
 * snake_case key.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter defaults to null, so any subset of keys, including none, still builds an
 * instance.
 */
@JsonClass(generateAdapter = true)
data class FamilySummary(
    @Json(name = "nama_murid") val namaMurid: String? = null,
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "alamat") val alamat: String? = null,
    @Json(name = "alamat_murid") val alamatMurid: String? = null,
    @Json(name = "alamat_anak") val alamatAnak: String? = null,
    @Json(name = "alamat_domisili") val alamatDomisili: String? = null,
    @Json(name = "nama_ibu") val namaIbu: String? = null,
    @Json(name = "nomor_ibu") val nomorIbu: String? = null,
    @Json(name = "nama_ayah") val namaAyah: String? = null,
    @Json(name = "nomor_ayah") val nomorAyah: String? = null,
    @Json(name = "nama_pengasuh") val namaPengasuh: String? = null,
    @Json(name = "nomor_pengasuh") val nomorPengasuh: String? = null
)
