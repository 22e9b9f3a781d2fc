/*
 * Converts ChildInfo to and from a JSON object made of 19 nullable string keys. On read, each key
 * is matched against a fixed table, its value goes into a local, and the bit with the key's index
 * is cleared in a mask. Unknown keys are skipped. If every key was seen, the primary constructor
 * is called directly. Otherwise a reflective default-argument constructor receives the mask, so
 * absent properties take ChildInfo's defaults. The table position, when branch, mask bit and
 * constructor argument position must stay in step for every key.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ChildInfo] that reads every id, name, class, address and photo key variant.
 */
class ChildInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChildInfo>() {

    /**
     * The position of a key here is the index selectName returns, and the when branch uses that
     * index both as its case and as its mask bit; for example "nama_kelas" is index 8, so it fills
     * namaKelas and clears bit 8.
     */
    private val options = JsonReader.Options.of(
        "id", "id_anak", "id_murid",
        "nama", "nama_anak", "nama_murid",
        "jenis_kelas", "nama_jenis_kelas", "nama_kelas",
        "alamat", "alamat_murid", "alamat_anak", "alamat_domisili",
        "status_aktif", "ttl",
        "img", "foto", "foto_murid", "avatar"
    )

    /**
     * A single adapter serves all 19 properties; "id" is only the field name handed to Moshi for
     * context.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var ctor: Constructor<ChildInfo>? = null

    override fun fromJson(reader: JsonReader): ChildInfo {
        var id: String? = null; var idAnak: String? = null; var idMurid: String? = null
        var nama: String? = null; var namaAnak: String? = null; var namaMurid: String? = null
        var jenisKelas: String? = null; var namaJenisKelas: String? = null; var namaKelas: String? = null
        var alamat: String? = null; var alamatMurid: String? = null; var alamatAnak: String? = null; var alamatDomisili: String? = null
        var statusAktif: String? = null; var ttl: String? = null
        var img: String? = null; var foto: String? = null; var fotoMurid: String? = null; var avatar: String? = null
        // A cleared bit marks a field that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name outside the options table, and that branch
            // consumes both the name and its value so the reader stays aligned on the next key.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                // Each branch accepts a JSON null as a null value and still clears its bit; a key
                // that appears twice overwrites the earlier value and clears the same bit again.
                0 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 0).inv() }
                1 -> { idAnak = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 1).inv() }
                2 -> { idMurid = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 2).inv() }
                3 -> { nama = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 3).inv() }
                4 -> { namaAnak = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 4).inv() }
                5 -> { namaMurid = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 5).inv() }
                6 -> { jenisKelas = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 6).inv() }
                7 -> { namaJenisKelas = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 7).inv() }
                8 -> { namaKelas = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 8).inv() }
                9 -> { alamat = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 9).inv() }
                10 -> { alamatMurid = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 10).inv() }
                11 -> { alamatAnak = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 11).inv() }
                12 -> { alamatDomisili = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 12).inv() }
                13 -> { statusAktif = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 13).inv() }
                14 -> { ttl = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 14).inv() }
                15 -> { img = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 15).inv() }
                16 -> { foto = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 16).inv() }
                17 -> { fotoMurid = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 17).inv() }
                18 -> { avatar = nullableStringAdapter.fromJson(reader); mask = mask and (1 shl 18).inv() }
            }
        }
        reader.endObject()

        // -524288 is -1 with bits 0 to 18 cleared, which only happens when all 19 keys were
        // present, so no defaults are needed.
        if (mask == -524288) {
            return ChildInfo(id, idAnak, idMurid, nama, namaAnak, namaMurid, jenisKelas, namaJenisKelas, namaKelas, alamat, alamatMurid, alamatAnak, alamatDomisili, statusAktif, ttl, img, foto, fotoMurid, avatar)
        }
        // Uses the synthetic constructor Kotlin generates for default arguments, taking the 19
        // strings, an int mask whose set bits select defaults, and a marker. JSON holding only id
        // and nama clears bits 0 and 3, so every other property takes its default.
        val c = ctor ?: ChildInfo::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { ctor = it }
        // The trailing null fills the marker parameter. Bits 19 and above stay set in the mask but
        // match no parameter.
        return c.newInstance(id, idAnak, idMurid, nama, namaAnak, namaMurid, jenisKelas, namaJenisKelas, namaKelas, alamat, alamatMurid, alamatAnak, alamatDomisili, statusAktif, ttl, img, foto, fotoMurid, avatar, mask, null)
    }

    /**
     * All 19 keys are written in the same order as the options table, and each property goes back
     * under its own key, so a written object reads back with every key present.
     */
    override fun toJson(writer: JsonWriter, value: ChildInfo?) {
        // The adapter rejects a null root value; wrapping it with nullSafe() is the route for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("id_anak"); nullableStringAdapter.toJson(writer, value.idAnak)
        writer.name("id_murid"); nullableStringAdapter.toJson(writer, value.idMurid)
        writer.name("nama"); nullableStringAdapter.toJson(writer, value.nama)
        writer.name("nama_anak"); nullableStringAdapter.toJson(writer, value.namaAnak)
        writer.name("nama_murid"); nullableStringAdapter.toJson(writer, value.namaMurid)
        writer.name("jenis_kelas"); nullableStringAdapter.toJson(writer, value.jenisKelas)
        writer.name("nama_jenis_kelas"); nullableStringAdapter.toJson(writer, value.namaJenisKelas)
        writer.name("nama_kelas"); nullableStringAdapter.toJson(writer, value.namaKelas)
        writer.name("alamat"); nullableStringAdapter.toJson(writer, value.alamat)
        writer.name("alamat_murid"); nullableStringAdapter.toJson(writer, value.alamatMurid)
        writer.name("alamat_anak"); nullableStringAdapter.toJson(writer, value.alamatAnak)
        writer.name("alamat_domisili"); nullableStringAdapter.toJson(writer, value.alamatDomisili)
        writer.name("status_aktif"); nullableStringAdapter.toJson(writer, value.statusAktif)
        writer.name("ttl"); nullableStringAdapter.toJson(writer, value.ttl)
        writer.name("img"); nullableStringAdapter.toJson(writer, value.img)
        writer.name("foto"); nullableStringAdapter.toJson(writer, value.foto)
        writer.name("foto_murid"); nullableStringAdapter.toJson(writer, value.fotoMurid)
        writer.name("avatar"); nullableStringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ChildInfo)"
}
