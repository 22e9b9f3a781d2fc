/*
 * Reads and writes AttendanceResponse JSON the same way the AttendanceData adapter does. The three
 * known names are matched by index, and a bitmask tracks which of them appeared. The plain
 * constructor is used only when all three did; otherwise the cached default-arguments constructor
 * fills the rest. The data field is parsed by the adapter Moshi supplies for AttendanceData.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AttendanceResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AttendanceResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableAttendanceDataAdapter: JsonAdapter<AttendanceData?> =
      moshi.adapter(AttendanceData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<AttendanceResponse>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AttendanceResponse").append(')') }

  public override fun fromJson(reader: JsonReader): AttendanceResponse {
    var status: String? = null
    var data_: AttendanceData? = null
    var message: String? = null
    // Bits 0 to 2 stand for status, data and message, and each cleared bit marks a field seen in
    // the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data_ = nullableAttendanceDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits are clear. For example, {"status":"ok"} leaves
    // 0xfffffffe, so data and message go through the reflective constructor and take their null
    // defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AttendanceResponse(
        status = status,
        data = data_,
        message = message
      )
    }
    // The lookup signature is the three property types, then the int mask and the marker type. It
    // is cached in the volatile field after the first miss.
    val localConstructor: Constructor<AttendanceResponse> = this.constructorRef ?:
        AttendanceResponse::class.java.getDeclaredConstructor(String::class.java,
        AttendanceData::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        /* status = */ status,
        /* data = */ data_,
        /* message = */ message,
        /* mask0 = */ mask0,
        /* DefaultConstructorMarker = */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AttendanceResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nulls are written through the delegates and may be dropped by the writer unless it
    // serializes nulls.
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableAttendanceDataAdapter.toJson(writer, value_.data)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
