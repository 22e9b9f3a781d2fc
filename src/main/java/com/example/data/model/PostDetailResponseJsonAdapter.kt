/*
 * Converts the PostDetailResponse envelope to and from JSON with Moshi, reading the status string
 * and nesting the data object through a PostDetailData adapter from the same Moshi instance. It
 * uses the same mask scheme on two bits: each key seen clears its bit, and any missing key sends
 * construction through the cached synthetic defaults constructor.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostDetailResponse>() {

  @Volatile
  private var constructorRef: Constructor<PostDetailResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  @Suppress("UNCHECKED_CAST")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  @Suppress("UNCHECKED_CAST")
  private val nullablePostDetailDataAdapter: JsonAdapter<PostDetailData?> =
      moshi.adapter(PostDetailData::class.java, emptySet(), "data")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PostDetailResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): PostDetailResponse {
    var status: String? = null
    var data: PostDetailData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01u.inv().toInt()
        }
        1 -> {
          data = nullablePostDetailDataAdapter.fromJson(reader)
          mask0 = mask0 and 0x02u.inv().toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, which is reached only when both status and data
    // appeared, even if either was JSON null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PostDetailResponse(
        status = status,
        data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor: Constructor<PostDetailResponse> = this.constructorRef ?:
          PostDetailResponse::class.java.getDeclaredConstructor(String::class.java,
          PostDetailData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // If status is present but data is missing, mask0 is 0xfffffffe, so data takes its declared
      // default of null; the final null fills the constructor's marker slot.
      return constructor.newInstance(status, data, mask0, null)
    }
  }

  /**
   * Both keys are always written, and data is serialized through the nested PostDetailData
   * adapter.
   */
  override fun toJson(writer: JsonWriter, `value`: PostDetailResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, `value`.status)
    writer.name("data")
    nullablePostDetailDataAdapter.toJson(writer, `value`.data)
    writer.endObject()
  }
}
