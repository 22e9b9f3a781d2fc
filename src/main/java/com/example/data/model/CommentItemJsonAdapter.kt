/*
 * Converts JSON objects to CommentItem values and back with Moshi, reading sixteen keys that
 * include alternative spellings for ids, author names, text and timestamps, each kept in its own
 * field with no merging. fromJson walks the object once, stores every recognised value in a local
 * and clears one bit of mask0 per key seen. It then calls the constructor directly when all keys
 * appeared, or otherwise goes through a cached reflective constructor that applies the parameters'
 * defaults. toJson writes each property back under the key it is read from, in the same order. The
 * three delegate adapters are built once per instance from the supplied Moshi.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentItem>() {
  /**
   * selectName returns the index of a name in this list, so the order must match the when branches
   * and the bit each branch clears; reordering one alone reads values into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "post_id", "id_post",
      "author", "nama", "user_nama", "nama_lengkap", "content", "komentar", "isi", "pesan",
      "created_at", "tanggal", "waktu", "role", "is_me")

  /**
   * Ids are Any?, so any JSON value is accepted; Moshi's standard object adapter yields numbers as
   * Double and objects or arrays as maps and lists.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "author")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isMe")

  @Volatile
  private var constructorRef: Constructor<CommentItem>? = null

  /**
   * 33 is the exact length of GeneratedJsonAdapter(CommentItem): 21 + 11 + 1 characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CommentItem").append(')')
  }

  override fun fromJson(reader: JsonReader): CommentItem? {
    var id: Any? = null
    var postId: Any? = null
    var idPost: Any? = null
    var author: String? = null
    var nama: String? = null
    var userNama: String? = null
    var namaLengkap: String? = null
    var content: String? = null
    var komentar: String? = null
    var isi: String? = null
    var pesan: String? = null
    var createdAt: String? = null
    var tanggal: String? = null
    var waktu: String? = null
    var role: String? = null
    var isMe: Boolean? = null
    // All bits start set; the branch for option index n clears bit n, so set bits among the low 16
    // mark keys that never appeared. A repeated key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          postId = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          idPost = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          author = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          nama = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          userNama = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          namaLengkap = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          komentar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isi = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          pesan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          tanggal = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          waktu = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          role = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          isMe = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well, or the next selectName would land on it instead of
          // on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all 16 keys were present; a payload with just id and content leaves mask0 at
    // 0xffffff7e and takes the else branch. An explicit JSON null still clears its bit, so it
    // yields null, not the default.
    if (mask0 == 0xffff0000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CommentItem(
          id = id,
          postId = postId,
          idPost = idPost,
          author = author,
          nama = nama,
          userNama = userNama,
          namaLengkap = namaLengkap,
          content = content,
          komentar = komentar,
          isi = isi,
          pesan = pesan,
          createdAt = createdAt,
          tanggal = tanggal,
          waktu = waktu,
          role = role,
          isMe = isMe
      )
    } else {
      // Kotlin's defaults constructor takes the 16 values, an Int whose set bits choose the
      // parameters that get their declared defaults, and a DefaultConstructorMarker passed as
      // null; these types must follow CommentItem's parameter order or the lookup throws
      // NoSuchMethodException.
      val localConstructor: Constructor<CommentItem> = this.constructorRef ?:
          CommentItem::class.java.getDeclaredConstructor(Any::class.java, Any::class.java,
          Any::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          postId,
          idPost,
          author,
          nama,
          userNama,
          namaLengkap,
          content,
          komentar,
          isi,
          pesan,
          createdAt,
          tanggal,
          waktu,
          role,
          isMe,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CommentItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableAnyAdapter.toJson(writer, value_.id)
    writer.name("post_id")
    nullableAnyAdapter.toJson(writer, value_.postId)
    writer.name("id_post")
    nullableAnyAdapter.toJson(writer, value_.idPost)
    writer.name("author")
    nullableStringAdapter.toJson(writer, value_.author)
    writer.name("nama")
    nullableStringAdapter.toJson(writer, value_.nama)
    writer.name("user_nama")
    nullableStringAdapter.toJson(writer, value_.userNama)
    writer.name("nama_lengkap")
    nullableStringAdapter.toJson(writer, value_.namaLengkap)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("komentar")
    nullableStringAdapter.toJson(writer, value_.komentar)
    writer.name("isi")
    nullableStringAdapter.toJson(writer, value_.isi)
    writer.name("pesan")
    nullableStringAdapter.toJson(writer, value_.pesan)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("tanggal")
    nullableStringAdapter.toJson(writer, value_.tanggal)
    writer.name("waktu")
    nullableStringAdapter.toJson(writer, value_.waktu)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    writer.name("is_me")
    nullableBooleanAdapter.toJson(writer, value_.isMe)
    writer.endObject()
  }
}
