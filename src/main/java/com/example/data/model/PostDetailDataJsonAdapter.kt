/*
 * Converts PostDetailData to and from JSON with Moshi, mapping sixteen snake_case keys to
 * properties through a fixed options table. fromJson reads keys in any order and sends each value
 * through one of four nullable delegate adapters. It records in a bitmask which keys were seen.
 * When every key appeared it calls the constructor directly; otherwise it passes the bitmask to
 * Kotlin's synthetic defaults constructor, looked up reflectively once and cached, so absent
 * properties keep their declared defaults. toJson writes all sixteen keys back in table order
 * using the same delegates.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostDetailDataJsonAdapter(moshi: Moshi) : JsonAdapter<PostDetailData>() {

  /**
   * The synthetic constructor is looked up on first use and cached here; volatile makes a lookup
   * done on one thread visible to others, and a racing second lookup just stores an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PostDetailData>? = null

  /**
   * Order matters: selectName returns the index that picks a when branch in fromJson and fixes
   * which mask bit that branch clears, so inserting a key means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "judul", "deskripsi",
      "tanggal", "created_at", "jumlah_viewer", "id_direktis", "nama_direktis", "id_anak",
      "nama_anak", "nama_jenis_kelas", "nama_ruangan", "nama_level", "media", "total_comments",
      "comments")

  /**
   * One String adapter serves all thirteen string properties; the last argument only names the
   * property in Moshi's error messages.
   */
  @Suppress("UNCHECKED_CAST")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Suppress("UNCHECKED_CAST")
  private val nullableListOfMediaItemAdapter: JsonAdapter<List<MediaItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaItem::class.java),
      emptySet(), "media")

  /**
   * The boxed Integer type lets total_comments decode to null instead of needing a primitive
   * value.
   */
  @Suppress("UNCHECKED_CAST")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "totalComments")

  @Suppress("UNCHECKED_CAST")
  private val nullableListOfCommentItemAdapter: JsonAdapter<List<CommentItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentItem::class.java),
      emptySet(), "comments")

  /**
   * A capacity of 36 is the exact length of "GeneratedJsonAdapter(PostDetailData)".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PostDetailData").append(')')
    }

  override fun fromJson(reader: JsonReader): PostDetailData {
    var id: String? = null
    var judul: String? = null
    var deskripsi: String? = null
    var tanggal: String? = null
    var createdAt: String? = null
    var jumlahViewer: String? = null
    var idDirektis: String? = null
    var namaDirektis: String? = null
    var idAnak: String? = null
    var namaAnak: String? = null
    var namaJenisKelas: String? = null
    var namaRuangan: String? = null
    var namaLevel: String? = null
    var media: List<MediaItem>? = null
    var totalComments: Int? = null
    var comments: List<CommentItem>? = null
    // The mask starts with all 32 bits set, and each recognised key clears its own bit, id bit 0
    // through comments bit 15, so a low bit still set means that key never appeared. A key sent as
    // JSON null still clears its bit and passes null rather than the default, and a repeated key
    // overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their whole value, nested objects included, so
          // extra fields do not fail parsing.
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01u.inv().toInt()
        }
        1 -> {
          judul = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02u.inv().toInt()
        }
        2 -> {
          deskripsi = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04u.inv().toInt()
        }
        3 -> {
          tanggal = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08u.inv().toInt()
        }
        4 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10u.inv().toInt()
        }
        5 -> {
          jumlahViewer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20u.inv().toInt()
        }
        6 -> {
          idDirektis = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40u.inv().toInt()
        }
        7 -> {
          namaDirektis = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80u.inv().toInt()
        }
        8 -> {
          idAnak = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100u.inv().toInt()
        }
        9 -> {
          namaAnak = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200u.inv().toInt()
        }
        10 -> {
          namaJenisKelas = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400u.inv().toInt()
        }
        11 -> {
          namaRuangan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800u.inv().toInt()
        }
        12 -> {
          namaLevel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000u.inv().toInt()
        }
        13 -> {
          media = nullableListOfMediaItemAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000u.inv().toInt()
        }
        14 -> {
          totalComments = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000u.inv().toInt()
        }
        15 -> {
          comments = nullableListOfCommentItemAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000u.inv().toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Only the low 16 bits are ever cleared, so 0xffff0000 means all sixteen keys were present.
    // With only id and judul present the mask is 0xfffffffc, and the reflective path runs.
    if (mask0 == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PostDetailData(
        id = id,
        judul = judul,
        deskripsi = deskripsi,
        tanggal = tanggal,
        createdAt = createdAt,
        jumlahViewer = jumlahViewer,
        idDirektis = idDirektis,
        namaDirektis = namaDirektis,
        idAnak = idAnak,
        namaAnak = namaAnak,
        namaJenisKelas = namaJenisKelas,
        namaRuangan = namaRuangan,
        namaLevel = namaLevel,
        media = media,
        totalComments = totalComments,
        comments = comments
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor: Constructor<PostDetailData> = this.constructorRef ?:
          PostDetailData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The looked-up signature is the sixteen property types, then an Int mask, then the marker
      // class; it must match the constructor exactly or getDeclaredConstructor throws
      // NoSuchMethodException. With only id and judul read, bits 2 to 15 stay set, so those
      // parameters take their declared defaults, and the trailing null fills the marker slot.
      return constructor.newInstance(id, judul, deskripsi, tanggal, createdAt, jumlahViewer,
          idDirektis, namaDirektis, idAnak, namaAnak, namaJenisKelas, namaRuangan, namaLevel, media,
          totalComments, comments, mask0, null)
    }
  }

  /**
   * Every key is written even when its property is null; the nullable delegates emit the null, and
   * the writer's serializeNulls setting decides whether the key survives.
   */
  override fun toJson(writer: JsonWriter, `value`: PostDetailData?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // These key names repeat those in options, so output that keeps its nulls reads back with
    // every key present and takes the direct constructor path.
    writer.name("id")
    nullableStringAdapter.toJson(writer, `value`.id)
    writer.name("judul")
    nullableStringAdapter.toJson(writer, `value`.judul)
    writer.name("deskripsi")
    nullableStringAdapter.toJson(writer, `value`.deskripsi)
    writer.name("tanggal")
    nullableStringAdapter.toJson(writer, `value`.tanggal)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, `value`.createdAt)
    writer.name("jumlah_viewer")
    nullableStringAdapter.toJson(writer, `value`.jumlahViewer)
    writer.name("id_direktis")
    nullableStringAdapter.toJson(writer, `value`.idDirektis)
    writer.name("nama_direktis")
    nullableStringAdapter.toJson(writer, `value`.namaDirektis)
    writer.name("id_anak")
    nullableStringAdapter.toJson(writer, `value`.idAnak)
    writer.name("nama_anak")
    nullableStringAdapter.toJson(writer, `value`.namaAnak)
    writer.name("nama_jenis_kelas")
    nullableStringAdapter.toJson(writer, `value`.namaJenisKelas)
    writer.name("nama_ruangan")
    nullableStringAdapter.toJson(writer, `value`.namaRuangan)
    writer.name("nama_level")
    nullableStringAdapter.toJson(writer, `value`.namaLevel)
    writer.name("media")
    nullableListOfMediaItemAdapter.toJson(writer, `value`.media)
    writer.name("total_comments")
    nullableIntAdapter.toJson(writer, `value`.totalComments)
    writer.name("comments")
    nullableListOfCommentItemAdapter.toJson(writer, `value`.comments)
    writer.endObject()
  }
}
