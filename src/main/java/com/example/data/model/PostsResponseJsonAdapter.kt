/*
 * Reads and writes PostsResponse as a JSON object with status and data keys, handing data to the
 * PostsPagination adapter that the Moshi instance supplies. fromJson records the keys it sees in a
 * two-bit mask and uses the primary constructor only when both appeared. Otherwise it calls the
 * Kotlin default-argument constructor through reflection and caches it in constructorRef.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [PostsResponse].
 */
class PostsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostsResponse>() {
    /**
     * Index 0 is status and index 1 is data, matching the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "status")

    private val nullablePostsPaginationAdapter: JsonAdapter<PostsPagination?> =
        moshi.adapter(PostsPagination::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<PostsResponse>? = null

    /**
     * Capacity 35 is the exact length: 21 prefix characters, 13 for the class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PostsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PostsResponse {
        var status: String? = null
        var `data`: PostsPagination? = null
        // A set bit marks a property absent from the JSON, so its default value is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped with their values; a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    `data` = nullablePostsPaginationAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared. With only status present the mask is -2, so data
        // falls back to its declared default.
        if (mask0 == -4) {
            return PostsResponse(
                status = status,
                `data` = `data`
            )
        }
        val localConstructor: Constructor<PostsResponse> = this.constructorRef
            ?: PostsResponse::class.java.getDeclaredConstructor(
                String::class.java,
                PostsPagination::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask fills the primitive int slot, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            status,
            `data`,
            mask0,
            null
        )
    }

    /**
     * Throws for a null response rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PostsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("data")
        nullablePostsPaginationAdapter.toJson(writer, value_.`data`)
        writer.endObject()
    }
}
