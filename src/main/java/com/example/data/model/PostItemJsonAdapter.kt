/*
 * Converts PostItem to and from a JSON object with ten string-or-null fields. fromJson reads the
 * object key by key, stores each known value in a local and clears that key's bit in a mask. If
 * all ten bits are cleared, it calls PostItem directly. Otherwise it uses a cached reflective
 * constructor so that missing keys take their declared defaults. toJson writes the ten keys back
 * in a fixed order through one shared string adapter.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostItemJsonAdapter(moshi: Moshi): JsonAdapter<PostItem>() {
    /**
     * The key order sets the index that selectName returns: index n maps to when-branch n and to
     * mask bit 1 shl n, so inserting a key means renumbering both.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "judul", "deskripsi", "tanggal", "created_at", "jumlah_viewer", "nama_direktis",
            "nama_anak", "files", "total_comments")

    /**
     * One adapter serves every field because all ten are String?, and it yields null for a JSON
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<PostItem>? = null

    /**
     * A capacity of 30 fits exactly: 20 characters of prefix, 1 for "(", 8 for the name and 1 for
     * ")".
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PostItem").append(')')
    }

    public override fun fromJson(reader: JsonReader): PostItem {
        var id: String? = null
        var judul: String? = null
        var deskripsi: String? = null
        var tanggal: String? = null
        var createdAt: String? = null
        var jumlahViewer: String? = null
        var namaDirektis: String? = null
        var namaAnak: String? = null
        var files: String? = null
        var totalComments: String? = null
        // All bits start set, and bit n stays set while key n is unread, which later tells the
        // constructor which parameters to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra payload fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with JSON null still clears its bit, so the field becomes null
                    // rather than its default; a repeated key overwrites the earlier value.
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    judul = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    deskripsi = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    tanggal = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    createdAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    jumlahViewer = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    namaDirektis = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    namaAnak = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    files = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    totalComments = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // ~0x3ff has the ten low bits cleared, meaning every key was seen. For example, a payload
        // with only id and judul leaves mask0 = ~3, which fails this test and keeps bits 2 to 9
        // set for the reflective path.
        return if (mask0 == 0x3ff.inv()) {
            PostItem(
                    id = id,
                    judul = judul,
                    deskripsi = deskripsi,
                    tanggal = tanggal,
                    createdAt = createdAt,
                    jumlahViewer = jumlahViewer,
                    namaDirektis = namaDirektis,
                    namaAnak = namaAnak,
                    files = files,
                    totalComments =
                            totalComments
            )
        } else {
            // Kotlin's defaults constructor takes the ten values, the mask and a marker; each set
            // bit makes it ignore the passed null and use that parameter's declared default.
            val localConstructor: Constructor<PostItem> = (this.constructorRef ?:
                    PostItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also
                    {
                this.constructorRef = it
            })
            localConstructor.newInstance(
                    id,
                    judul,
                    deskripsi,
                    tanggal,
                    createdAt,
                    jumlahViewer,
                    namaDirektis,
                    namaAnak,
                    files,
                    totalComments,
                    mask0,/* DefaultConstructorMarker */ null
                    )
        }
    }

    /**
     * A null value throws instead of writing JSON null; nullable use needs nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: PostItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Keys follow the options order; whether a null field's pair is emitted depends on the
        // writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("judul")
        this.nullableStringAdapter.toJson(writer, value_.judul)
        writer.name("deskripsi")
        this.nullableStringAdapter.toJson(writer, value_.deskripsi)
        writer.name("tanggal")
        this.nullableStringAdapter.toJson(writer, value_.tanggal)
        writer.name("created_at")
        this.nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("jumlah_viewer")
        this.nullableStringAdapter.toJson(writer, value_.jumlahViewer)
        writer.name("nama_direktis")
        this.nullableStringAdapter.toJson(writer, value_.namaDirektis)
        writer.name("nama_anak")
        this.nullableStringAdapter.toJson(writer, value_.namaAnak)
        writer.name("files")
        this.nullableStringAdapter.toJson(writer, value_.files)
        writer.name("total_comments")
        this.nullableStringAdapter.toJson(writer, value_.totalComments)
        writer.endObject()
    }
}
