/*
 * Holds one child record decoded from JSON, where several keys can carry the same kind of data
 * (names, addresses, photos). The getters below pick a display value from the overlapping name and
 * class keys. A missing key leaves its field null, except statusAktif, which falls back to "1".
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter and applies these constructor defaults only when a key is
 * absent.
 */
@JsonClass(generateAdapter = true)
data class ChildInfo(
    @Json(name = "id") val id: String? = null,
    @Json(name = "id_anak") val idAnak: String? = null,
    @Json(name = "id_murid") val idMurid: String? = null,
    @Json(name = "nama") val nama: String? = null,
    @Json(name = "nama_anak") val namaAnak: String? = null,
    @Json(name = "nama_murid") val namaMurid: String? = null,
    @Json(name = "jenis_kelas") val jenisKelas: String? = null,
    @Json(name = "nama_jenis_kelas") val namaJenisKelas: String? = null,
    @Json(name = "nama_kelas") val namaKelas: String? = null,
    @Json(name = "alamat") val alamat: String? = null,
    @Json(name = "alamat_murid") val alamatMurid: String? = null,
    @Json(name = "alamat_anak") val alamatAnak: String? = null,
    @Json(name = "alamat_domisili") val alamatDomisili: String? = null,
    @Json(name = "status_aktif") val statusAktif: String? = "1",
    @Json(name = "ttl") val ttl: String? = null,
    @Json(name = "img") val img: String? = null,
    @Json(name = "foto") val foto: String? = null,
    @Json(name = "foto_murid") val fotoMurid: String? = null,
    @Json(name = "avatar") val avatar: String? = null
) {
    /**
     * Recomputed on each read. Null or blank values fall through in order: nama " " with namaMurid
     * "Budi" gives "Budi", and all empty gives "Ananda".
     */
    val displayName: String get() = nama?.takeIf { it.isNotBlank() }
        ?: namaMurid?.takeIf { it.isNotBlank() }
        ?: namaAnak?.takeIf { it.isNotBlank() }
        ?: "Ananda"

    /**
     * The jenisKelas code is never consulted here, only the two name keys.
     */
    val displayClass: String get() = namaKelas?.takeIf { it.isNotBlank() }
        ?: namaJenisKelas?.takeIf { it.isNotBlank() }
        ?: "Kelas Montessori"

}
