/*
 * Reads and writes the top-level CommentsResponse object with Moshi. The data key is parsed by the
 * CommentsData adapter obtained from the same Moshi, which in turn parses each CommentItem. Keys
 * other than status and data are skipped. As in the other adapters, mask0 records which keys were
 * absent, so the reflective defaults constructor is used only when needed.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableCommentsDataAdapter: JsonAdapter<CommentsData?> =
      moshi.adapter(CommentsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<CommentsResponse>? = null

  /**
   * 38 is the exact length of GeneratedJsonAdapter(CommentsResponse): 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CommentsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CommentsResponse? {
    var status: String? = null
    var data: CommentsData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data = nullableCommentsDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both keys were present. Both declared defaults are null, so either
    // branch leaves null in any missing field, but the reflective path costs a constructor lookup
    // the first time it runs.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CommentsResponse(
          status = status,
          data = data
      )
    } else {
      val localConstructor: Constructor<CommentsResponse> = this.constructorRef ?:
          CommentsResponse::class.java.getDeclaredConstructor(String::class.java,
          CommentsData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          status,
          data,
          mask0,
          null
      )
    }
  }

  /**
   * Writes status and then data under the same keys that fromJson reads, so a parsed response
   * round-trips with any unknown keys dropped.
   */
  override fun toJson(writer: JsonWriter, value_: CommentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableCommentsDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
