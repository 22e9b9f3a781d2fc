/*
 * Converts BaseResponse to and from a JSON object with the keys status and message, handling both
 * as nullable strings through one shared adapter. fromJson marks each key it sees in a bit mask.
 * When both keys appear it uses the direct constructor. Otherwise it uses a cached reflective
 * constructor that applies the BaseResponse null defaults. toJson writes both keys in order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<BaseResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

  override fun fromJson(reader: JsonReader): BaseResponse {
    var result0: String? = null
    var result1: String? = null
    // Bit 0 is status and bit 1 is message. Each bit is cleared when its key is read, even if the
    // value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          result0 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          result1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffffc means both bits were cleared. For example, {"status":"ok"} leaves the
    // mask at 0xfffffffe, so this check fails and message is defaulted to null below.
    if (mask0 == 0xfffffffc.toInt()) {
      return BaseResponse(
        status = result0,
        message = result1
      )
    }
    // Looked up once and cached in constructorRef. The arguments are the two strings, the Int mask
    // and a marker, which is passed as null below.
    val localConstructor: Constructor<BaseResponse> = this.constructorRef ?:
        BaseResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      result0,
      result1,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseResponse?) {
    // Rejects null, so nullable values must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
