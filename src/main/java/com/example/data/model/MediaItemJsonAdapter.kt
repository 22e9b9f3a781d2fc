/*
 * Converts MediaItem to and from a JSON object with the keys "id", "tpost_id", "file_url" and
 * "file_type", and one nullable string adapter handles all four values. fromJson reads the keys in
 * any order, ignores unknown ones and clears one mask bit per key found. The mask then decides
 * between the plain constructor and a cached reflective defaults constructor. toJson writes every
 * key each time in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi JsonAdapter.
 */
class MediaItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaItem>() {
    /**
     * The index of each name is the case number in fromJson and the bit it clears, so the order
     * here, the branches and the bits must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "tpost_id", "file_url",
            "file_type")

    /**
     * Shared by all four fields, since each of them is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<MediaItem>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("MediaItem").append(')')
    }

    override fun fromJson(reader: JsonReader): MediaItem? {
        var id: String? = null
        var tpostId: String? = null
        var fileUrl: String? = null
        var fileType: String? = null
        // Bits 0 to 3 stand for id, tpostId, fileUrl and fileType; a cleared bit means the key was
        // present, even if its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    tpostId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    fileUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    fileType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008.inv())
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Both the name and its whole value are consumed, so nested objects under
                    // unknown keys do not break the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four keys present the mask is 0xfffffff0. If "file_type" is absent it stays
        // 0xfffffff8, so the reflective path is taken.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MediaItem(
                id = id,
                tpostId = tpostId,
                fileUrl = fileUrl,
                fileType = fileType,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MediaItem> = this.constructorRef ?:
                    MediaItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Every default in MediaItem is null, so this path yields the same field values the
            // plain constructor would; the mask selects the defaults, and null fills the marker
            // argument.
            return localConstructor.newInstance(
                id,
                tpostId,
                fileUrl,
                fileType,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MediaItem?) {
        // A null value is rejected instead of being written as JSON null; wrapping with nullSafe()
        // is needed for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("tpost_id")
        nullableStringAdapter.toJson(writer, value.tpostId)
        writer.name("file_url")
        nullableStringAdapter.toJson(writer, value.fileUrl)
        writer.name("file_type")
        nullableStringAdapter.toJson(writer, value.fileType)
        writer.endObject()
    }
}
