/*
 * Converts AttendanceSummary objects to and from a JSON object with the keys hadir, izin, sakit,
 * alpa, alpha and total, and reads and writes every value through one shared nullable Int adapter.
 * fromJson records in a bit mask which keys it has seen and uses that mask to pick a constructor.
 * When all six keys appear it calls the plain constructor. Otherwise it calls a cached reflective
 * constructor, which lets AttendanceSummary apply its own defaults for the missing keys. toJson
 * calls name for all six keys in the same fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttendanceSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<AttendanceSummary>() {
  /**
   * Option indexes 0 to 5 match the when branches in fromJson and the mask bit each branch clears,
   * so reordering these names breaks that mapping. alpa and alpha are separate keys that fill
   * separate properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hadir", "izin", "sakit",
      "alpa", "alpha", "total")

  /**
   * All six fields share this adapter because each one is a nullable Int. The property name passed
   * here is the one Moshi reports in lookup errors.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hadir")

  @Volatile
  private var constructorRef: Constructor<AttendanceSummary>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AttendanceSummary)"

  override fun fromJson(reader: JsonReader): AttendanceSummary {
    var result0: Int? = null
    var result1: Int? = null
    var result2: Int? = null
    var result3: Int? = null
    var result4: Int? = null
    var result5: Int? = null
    // Starts with all bits set, and each key that is found clears its own bit: hadir is bit 0 and
    // total is bit 5. A bit that stays set marks a property to default. An explicit JSON null
    // still clears the bit, so that property becomes null rather than its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name is not among the options, so the name and its value are both
      // skipped. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          result0 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          result1 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          result2 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result3 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          result4 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          result5 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xffffffc0 means all six low bits were cleared, so every key was present and the
    // direct constructor runs without reflection.
    if (mask0 == 0xffffffc0.toInt()) {
      return AttendanceSummary(
        hadir = result0,
        izin = result1,
        sakit = result2,
        alpa = result3,
        alpha = result4,
        total = result5
      )
    }
    // Kotlin's defaults constructor takes the six values, then the mask, then a marker. For
    // example, if only hadir and total are present, the mask is 0xffffffde, bits 1 to 4 stay set,
    // and izin, sakit, alpa and alpha take their defaults.
    val localConstructor: Constructor<AttendanceSummary> = this.constructorRef ?:
        AttendanceSummary::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      result0,
      result1,
      result2,
      result3,
      result4,
      result5,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AttendanceSummary?) {
    // Nullable values must go through nullSafe(), which handles null before this method is
    // reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in option order, with one name call before each value.
    writer.beginObject()
    writer.name("hadir")
    nullableIntAdapter.toJson(writer, value_.hadir)
    writer.name("izin")
    nullableIntAdapter.toJson(writer, value_.izin)
    writer.name("sakit")
    nullableIntAdapter.toJson(writer, value_.sakit)
    writer.name("alpa")
    nullableIntAdapter.toJson(writer, value_.alpa)
    writer.name("alpha")
    nullableIntAdapter.toJson(writer, value_.alpha)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
