/*
 * Converts JSON objects to and from AbsensiItem with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed option table, stores its value in a local and clears that key's
 * bit in a mask. The mask then picks either the plain constructor or the cached default-argument
 * constructor. toJson writes all seven keys in a fixed order through one shared string adapter.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AbsensiItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbsensiItem>() {
  /**
   * Index order must match the branch numbers in fromJson: selectName returns 0 for "id_absensi"
   * up to 6 for "keterangan", or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id_absensi", "id", "murid_id",
      "id_murid", "tanggal", "status", "keterangan")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idAbsensi")

  @Volatile
  private var constructorRef: Constructor<AbsensiItem>? = null

  /**
   * Capacity 33 is the exact length of the result: 21 for the prefix, 11 for the class name and 1
   * for the closing bracket.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AbsensiItem").append(')')
  }

  override fun fromJson(reader: JsonReader): AbsensiItem {
    var idAbsensi: String? = null
    var id: String? = null
    var muridId: String? = null
    var idMurid: String? = null
    var tanggal: String? = null
    var status: String? = null
    var keterangan: String? = null
    // Starts with every bit set. Reading key n clears bit n even when its value is null, and a
    // repeated key overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          idAbsensi = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          muridId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          idMurid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          tanggal = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          keterangan = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has all seven low bits clear, so every key was present and no default is needed.
    if (mask == 0xffffff80.toInt()) {
      return AbsensiItem(
        idAbsensi,
        id,
        muridId,
        idMurid,
        tanggal,
        status,
        keterangan,
      )
    } else {
      // Set bits mark parameters to default. For example, with only "tanggal" and "status" read,
      // bits 4 and 5 are clear, the mask is 0xffffffcf, and the other five properties get their
      // null defaults.
      val localConstructor: Constructor<AbsensiItem> = this.constructorRef ?:
          AbsensiItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        idAbsensi,
        id,
        muridId,
        idMurid,
        tanggal,
        status,
        keterangan,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AbsensiItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id_absensi")
    nullableStringAdapter.toJson(writer, value_.idAbsensi)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("murid_id")
    nullableStringAdapter.toJson(writer, value_.muridId)
    writer.name("id_murid")
    nullableStringAdapter.toJson(writer, value_.idMurid)
    writer.name("tanggal")
    nullableStringAdapter.toJson(writer, value_.tanggal)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("keterangan")
    nullableStringAdapter.toJson(writer, value_.keterangan)
    writer.endObject()
  }
}
