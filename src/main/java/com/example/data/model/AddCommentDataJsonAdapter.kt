/*
 * Converts JSON objects to and from AddCommentData with Moshi's streaming API. Each of the three
 * keys read clears its own bit in a mask, and the mask selects the plain or the default-argument
 * constructor. toJson always writes the keys in the order status, message, comment_id.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddCommentDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddCommentData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "comment_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * comment_id is typed Any, so this adapter returns whatever Moshi's generic value reading
   * yields, such as a Double for a JSON number or a String for a JSON string.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "commentId")

  @Volatile
  private var constructorRef: Constructor<AddCommentData>? = null

  /**
   * 36 is the exact length of "GeneratedJsonAdapter(AddCommentData)".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AddCommentData").append(')')
  }

  override fun fromJson(reader: JsonReader): AddCommentData {
    var status: String? = null
    var message: String? = null
    var commentId: Any? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          commentId = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the three low bits clear, so status, message and comment_id were all present.
    // If only "message" came, the mask is 0xfffffffd and the other two properties default to null.
    if (mask == 0xfffffff8.toInt()) {
      return AddCommentData(
        status,
        message,
        commentId,
      )
    } else {
      val localConstructor: Constructor<AddCommentData> = this.constructorRef ?:
          AddCommentData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        status,
        message,
        commentId,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddCommentData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("comment_id")
    nullableAnyAdapter.toJson(writer, value_.commentId)
    writer.endObject()
  }
}
