/*
 * Maps JSON objects with post_id and comments keys to CommentsData and back using Moshi. fromJson
 * reads each known key and skips all others. The list goes to a List<CommentItem> adapter, which
 * parses each element with whatever adapter Moshi holds for CommentItem. Absent keys are tracked
 * in mask0 so that the defaults constructor can apply the declared defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentsDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_id", "comments")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "postId")

  private val nullableListOfCommentItemAdapter: JsonAdapter<List<CommentItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentItem::class.java),
      emptySet(), "comments")

  @Volatile
  private var constructorRef: Constructor<CommentsData>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CommentsData").append(')')
  }

  override fun fromJson(reader: JsonReader): CommentsData? {
    var postId: Any? = null
    var comments: List<CommentItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          comments = nullableListOfCommentItemAdapter.fromJson(reader)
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
    // Reached only when both keys were seen. For example, {"post_id": 5} leaves mask0 at
    // 0xfffffffe; bit 1 is still set, so the reflective constructor gives comments its default
    // emptyList(), whereas "comments": null clears the bit and keeps null.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CommentsData(
          postId = postId,
          comments = comments
      )
    } else {
      // Looked up once and cached; the types are the two fields plus the Int mask and the
      // DefaultConstructorMarker of Kotlin's defaults constructor.
      val localConstructor: Constructor<CommentsData> = this.constructorRef ?:
          CommentsData::class.java.getDeclaredConstructor(Any::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      return localConstructor.newInstance(
          postId,
          comments,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CommentsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    nullableAnyAdapter.toJson(writer, value_.postId)
    writer.name("comments")
    nullableListOfCommentItemAdapter.toJson(writer, value_.comments)
    writer.endObject()
  }
}
