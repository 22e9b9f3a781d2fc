/*
 * Converts FamilySummary to and from JSON objects with twelve keys. Reading matches each name
 * against a fixed option table, decodes the value with one shared nullable string adapter, and
 * clears one mask bit per key seen. That mask then picks between the plain constructor and a
 * cached reflective defaults constructor. Writing emits all twelve keys in table order. The option
 * list order, the when branches and the mask bits must stay aligned.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FamilySummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FamilySummary>() {
  /**
   * Position in this list is the index selectName returns, so 0 is nama_murid and 11 is
   * nomor_pengasuh; reordering or inserting a name shifts every branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "nama_murid",
      "nama_anak",
      "alamat",
      "alamat_murid",
      "alamat_anak",
      "alamat_domisili",
      "nama_ibu",
      "nomor_ibu",
      "nama_ayah",
      "nomor_ayah",
      "nama_pengasuh",
      "nomor_pengasuh",
  )

  /**
   * One adapter serves all twelve fields since each is String?, and it yields null for JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "namaMurid")

  /**
   * The defaults-constructor lookup is cached after first use; volatile publishes the reference to
   * other threads, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FamilySummary>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FamilySummary").append(')')
  }

  override fun fromJson(reader: JsonReader): FamilySummary {
    // Bit i stands for option i; a cleared bit means that key appeared in the input.
    var mask0: Int
    var namaMurid: String? = null
    var namaAnak: String? = null
    var alamat: String? = null
    var alamatMurid: String? = null
    var alamatAnak: String? = null
    var alamatDomisili: String? = null
    var namaIbu: String? = null
    var nomorIbu: String? = null
    var namaAyah: String? = null
    var nomorAyah: String? = null
    var namaPengasuh: String? = null
    var nomorPengasuh: String? = null

    // Starting at -1 sets all 32 bits, so every field counts as missing until read.
    mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          namaMurid = nullableStringAdapter.fromJson(reader)

          // The bit is cleared even when the value is JSON null, so an explicit null counts as
          // present; a duplicate key overwrites the value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          namaAnak = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          alamat = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          alamatMurid = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          alamatAnak = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          alamatDomisili = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          namaIbu = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          nomorIbu = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          namaAyah = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          nomorAyah = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          namaPengasuh = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          nomorPengasuh = nullableStringAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed too, or the next selectName would land on it instead of a
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 has exactly the low 12 bits cleared, meaning all twelve keys were seen; input
    // with only nama_murid and alamat gives -1 and ~1 and ~4 = 0xfffffffa, which takes the
    // reflective path.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FamilySummary(
          namaMurid = namaMurid,
          namaAnak = namaAnak,
          alamat = alamat,
          alamatMurid = alamatMurid,
          alamatAnak = alamatAnak,
          alamatDomisili = alamatDomisili,
          namaIbu = namaIbu,
          nomorIbu = nomorIbu,
          namaAyah = namaAyah,
          nomorAyah = nomorAyah,
          namaPengasuh = namaPengasuh,
          nomorPengasuh = nomorPengasuh
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FamilySummary> = this.constructorRef ?:
          FamilySummary::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in the trailing mask tell the defaults constructor which parameters get their
      // declared defaults, and null fills the marker slot; every default here is null, so missing
      // keys end up null.
      return localConstructor.newInstance(
          namaMurid,
          namaAnak,
          alamat,
          alamatMurid,
          alamatAnak,
          alamatDomisili,
          namaIbu,
          nomorIbu,
          namaAyah,
          nomorAyah,
          namaPengasuh,
          nomorPengasuh,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FamilySummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twelve names are written whatever their values; whether a null field is written as null
    // or dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("nama_murid")
    nullableStringAdapter.toJson(writer, value_.namaMurid)

    writer.name("nama_anak")
    nullableStringAdapter.toJson(writer, value_.namaAnak)

    writer.name("alamat")
    nullableStringAdapter.toJson(writer, value_.alamat)

    writer.name("alamat_murid")
    nullableStringAdapter.toJson(writer, value_.alamatMurid)

    writer.name("alamat_anak")
    nullableStringAdapter.toJson(writer, value_.alamatAnak)

    writer.name("alamat_domisili")
    nullableStringAdapter.toJson(writer, value_.alamatDomisili)

    writer.name("nama_ibu")
    nullableStringAdapter.toJson(writer, value_.namaIbu)

    writer.name("nomor_ibu")
    nullableStringAdapter.toJson(writer, value_.nomorIbu)

    writer.name("nama_ayah")
    nullableStringAdapter.toJson(writer, value_.namaAyah)

    writer.name("nomor_ayah")
    nullableStringAdapter.toJson(writer, value_.nomorAyah)

    writer.name("nama_pengasuh")
    nullableStringAdapter.toJson(writer, value_.namaPengasuh)

    writer.name("nomor_pengasuh")
    nullableStringAdapter.toJson(writer, value_.nomorPengasuh)

    writer.endObject()
  }
}
