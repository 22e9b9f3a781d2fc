/*
 * Converts PostSummary to and from a JSON object with seven nullable string fields. fromJson reads
 * each known key into a local and clears a matching bit in a mask. When all seven bits are
 * cleared, it calls the constructor directly. Otherwise it hands the mask to a cached reflective
 * defaults constructor so absent keys get the class's defaults. toJson writes all seven keys in
 * the same fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostSummaryJsonAdapter(moshi: Moshi): JsonAdapter<PostSummary>() {
    /**
     * The position of each name is the index selectName returns, which picks both the when-branch
     * and the mask bit 1 shl index.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "judul", "tanggal", "created_at", "jumlah_viewer", "files", "total_comments")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<PostSummary>? = null

    /**
     * A capacity of 33 fits exactly: 20 characters of prefix, 1 for "(", 11 for the name and 1 for
     * ")".
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PostSummary").append(')')
    }

    public override fun fromJson(reader: JsonReader): PostSummary {
        var id: String? = null
        var judul: String? = null
        var tanggal: String? = null
        var createdAt: String? = null
        var jumlahViewer: String? = null
        var files: String? = null
        var totalComments: String? = null
        // -1 has every bit set, so each of the seven parameters starts out marked to take its
        // default until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    judul = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    tanggal = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    createdAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // Clearing the bit even for a JSON null matters here: "jumlah_viewer": null
                    // gives null, while an absent key leaves bit 4 set and yields "0".
                    jumlahViewer = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    files = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    totalComments = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // ~0x7f is the mask with the seven low bits cleared. For example, omitting only
        // total_comments leaves mask0 = ~0x3f, so the reflective path runs and totalComments
        // becomes "0".
        return if (mask0 == 0x7f.inv()) {
            PostSummary(
                    id = id,
                    judul = judul,
                    tanggal = tanggal,
                    createdAt = createdAt,
                    jumlahViewer = jumlahViewer,
                    files = files,
                    totalComments =
                            totalComments
            )
        } else {
            // The lookup matches seven String parameters, the int mask and the marker type.
            // Threads racing before the cache is set may each look it up, and the last write is
            // kept.
            val localConstructor: Constructor<PostSummary> = (this.constructorRef ?:
                    PostSummary::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also
                    {
                this.constructorRef = it
            })
            localConstructor.newInstance(
                    id,
                    judul,
                    tanggal,
                    createdAt,
                    jumlahViewer,
                    files,
                    totalComments,
                    mask0,/* DefaultConstructorMarker */ null
                    )
        }
    }

    /**
     * A null value throws rather than writing JSON null; callers wrap the adapter with nullSafe()
     * for that.
     */
    public override fun toJson(writer: JsonWriter, value_: PostSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Null fields still go through the string adapter, and the writer's serializeNulls setting
        // decides whether their pairs appear.
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("judul")
        this.nullableStringAdapter.toJson(writer, value_.judul)
        writer.name("tanggal")
        this.nullableStringAdapter.toJson(writer, value_.tanggal)
        writer.name("created_at")
        this.nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("jumlah_viewer")
        this.nullableStringAdapter.toJson(writer, value_.jumlahViewer)
        writer.name("files")
        this.nullableStringAdapter.toJson(writer, value_.files)
        writer.name("total_comments")
        this.nullableStringAdapter.toJson(writer, value_.totalComments)
        writer.endObject()
    }
}
