/*
 * Holds one profile record decoded from JSON by Moshi. Every property is nullable and defaults to
 * null, so a key missing from the payload leaves its property null. Several keys carry phone or
 * address values under different names; this class keeps them side by side and does not choose
 * between them. Three nested keys all decode into the same ProfileFamily type.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileData(
    @Json(name = "id") val id: String? = null,
    @Json(name = "nama") val nama: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "img") val img: String? = null,

    // Phone
    @Json(name = "telepon") val telepon: String? = null,
    @Json(name = "no_hp") val noHp: String? = null,
    @Json(name = "nomor_telepon") val nomorTelepon: String? = null,
    @Json(name = "telp") val telp: String? = null,
    @Json(name = "no_telp") val noTelp: String? = null,
    @Json(name = "phone") val phone: String? = null,

    // Address
    @Json(name = "alamat") val alamat: String? = null,
    @Json(name = "alamat_murid") val alamatMurid: String? = null,
    @Json(name = "alamat_anak") val alamatAnak: String? = null,
    @Json(name = "alamat_domisili") val alamatDomisili: String? = null,
    @Json(name = "alamat_rumah") val alamatRumah: String? = null,
    @Json(name = "alamat_tinggal") val alamatTinggal: String? = null,
    @Json(name = "domisili") val domisili: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "kelurahan") val kelurahan: String? = null,
    @Json(name = "kecamatan") val kecamatan: String? = null,
    @Json(name = "kota") val kota: String? = null,
    @Json(name = "kabupaten") val kabupaten: String? = null,
    @Json(name = "provinsi") val provinsi: String? = null,

    @Json(name = "date_created") val dateCreated: String? = null,

    // Nested Objects
    @Json(name = "keluarga") val keluarga: ProfileFamily? = null,
    @Json(name = "anak") val anak: ProfileFamily? = null,
    @Json(name = "murid") val murid: ProfileFamily? = null
)
