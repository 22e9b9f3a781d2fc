/*
 * Declares the model Moshi maps to and from a JSON object with seven optional string keys; each
 * property defaults to null when its key is absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbsensiItem(
    @Json(name = "id_absensi")
    val idAbsensi: String? = null,
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "murid_id")
    val muridId: String? = null,
    @Json(name = "id_murid")
    val idMurid: String? = null,
    @Json(name = "tanggal")
    val tanggal: String? = null,
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "keterangan")
    val keterangan: String? = null
)
