package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Family profile of a student: identity, class, address, parent and
 * caretaker contacts and photo. Every field is optional.
 */
@JsonClass(generateAdapter = true)
data class ProfileFamily(
    // ── Header ────────────────────────────────────────────────────────────
    @Json(name = "nama_murid")   val namaMurid:   String? = null,
    @Json(name = "nama_anak")    val namaAnak:    String? = null,
    @Json(name = "id_murid")     val idMurid:     String? = null,
    @Json(name = "id_anak")      val idAnak:      String? = null,
    @Json(name = "nama_kelas")   val namaKelas:   String? = null,
    @Json(name = "nama_jenis_kelas") val namaJenisKelas: String? = null,

    // ── Address ───────────────────────────────────────────────────────────
    @Json(name = "alamat")          val alamat:          String? = null,
    @Json(name = "alamat_murid")    val alamatMurid:     String? = null,
    @Json(name = "alamat_anak")     val alamatAnak:      String? = null,
    @Json(name = "alamat_domisili") val alamatDomisili:  String? = null,
    @Json(name = "alamat_rumah")    val alamatRumah:     String? = null,
    @Json(name = "alamat_tinggal")  val alamatTinggal:   String? = null,
    @Json(name = "alamat_wali")     val alamatWali:      String? = null,
    @Json(name = "alamat_ortu")     val alamatOrtu:      String? = null,
    @Json(name = "domisili")        val domisili:        String? = null,
    @Json(name = "address")         val address:         String? = null,
    @Json(name = "rt")              val rt:              String? = null,
    @Json(name = "rw")              val rw:              String? = null,
    @Json(name = "kelurahan")       val kelurahan:       String? = null,
    @Json(name = "desa")            val desa:            String? = null,
    @Json(name = "kecamatan")       val kecamatan:       String? = null,
    @Json(name = "kabupaten")       val kabupaten:       String? = null,
    @Json(name = "kota")            val kota:            String? = null,
    @Json(name = "provinsi")        val provinsi:        String? = null,
    @Json(name = "kode_pos")        val kodePos:         String? = null,

    // ── Mother (Ibu) ──────────────────────────────────────────────────────
    @Json(name = "nama_ibu")        val namaIbu:         String? = null,
    @Json(name = "nomor_ibu")       val nomorIbu:        String? = null,
    @Json(name = "telp_ibu")        val telpIbu:         String? = null,
    @Json(name = "no_hp_ibu")       val noHpIbu:         String? = null,
    @Json(name = "pekerjaan_ibu")   val pekerjaanIbu:    String? = null,

    // ── Father (Ayah) ─────────────────────────────────────────────────────
    @Json(name = "nama_ayah")       val namaAyah:        String? = null,
    @Json(name = "nomor_ayah")      val nomorAyah:       String? = null,
    @Json(name = "telp_ayah")       val telpAyah:        String? = null,
    @Json(name = "no_hp_ayah")      val noHpAyah:        String? = null,
    @Json(name = "pekerjaan_ayah")  val pekerjaanAyah:   String? = null,

    // ── Caretaker (Pengasuh) ──────────────────────────────────────────────
    @Json(name = "nama_pengasuh")   val namaPengasuh:    String? = null,
    @Json(name = "nomor_pengasuh")  val nomorPengasuh:   String? = null,
    @Json(name = "telp_pengasuh")   val telpPengasuh:    String? = null,
    @Json(name = "no_hp_pengasuh")  val noHpPengasuh:    String? = null,

    // ── Generic phone fields (no person prefix) ───────────────────────────
    @Json(name = "telepon")         val telepon:         String? = null,
    @Json(name = "no_hp")           val noHp:            String? = null,
    @Json(name = "phone")           val phone:           String? = null,

    // ── Avatar ────────────────────────────────────────────────────────────
    @Json(name = "foto_murid")      val fotoMurid:       String? = null,
    @Json(name = "foto")            val foto:            String? = null,
    @Json(name = "img")             val img:             String? = null,
    @Json(name = "avatar")          val avatar:          String? = null,
)
