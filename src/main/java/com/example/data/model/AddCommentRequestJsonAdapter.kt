/*
 * Converts JSON objects to and from AddCommentRequest with Moshi's streaming API. Both properties
 * are non-null and lack defaults, so no mask or cached constructor is kept. A JSON null for either
 * key throws at once, and a missing key throws after the object ends.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddCommentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddCommentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_id", "content")

  /**
   * postId is typed Any, so reading yields Moshi's generic value, such as a Double for a JSON
   * number.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "postId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AddCommentRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AddCommentRequest {
    var postId: Any? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = anyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("postId", "post_id", reader)
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "content", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each local stays null only when its key never appeared, since null values already threw
    // inside the loop; a later duplicate key overwrites the first.
    return AddCommentRequest(
        postId = postId ?: throw Util.missingProperty("postId", "post_id", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddCommentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    anyAdapter.toJson(writer, value_.postId)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
