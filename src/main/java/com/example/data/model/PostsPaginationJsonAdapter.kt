/*
 * Reads and writes PostsPagination as a JSON object with five keys. fromJson matches each key
 * against a fixed option list, parses its value with a delegate adapter and clears that key's bit
 * in an int mask. If every key appeared, it calls the primary constructor. Otherwise it calls the
 * Kotlin default-argument constructor through reflection, passing the mask so that absent
 * properties take their declared defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [PostsPagination].
 */
class PostsPaginationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostsPagination>() {
    /**
     * Key order fixes the indices selectName returns, and the when branches and mask bits in
     * fromJson follow that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("posts",
        "total",
        "page",
        "per_page",
        "total_pages")

    private val nullableListOfPostItemAdapter: JsonAdapter<List<PostItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PostItem::class.java),
        emptySet(), "posts")

    /**
     * One boxed Int adapter serves all four integer keys, so a JSON null comes through as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "total")

    /**
     * Looked up on the first read that lacks a key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<PostsPagination>? = null

    /**
     * Capacity 37 is the result's exact length: 21 characters of prefix, 15 of class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PostsPagination").append(')')
    }

    override fun fromJson(reader: JsonReader): PostsPagination {
        var posts: List<PostItem>? = null
        var total: Int? = null
        var page: Int? = null
        var per_page: Int? = null
        var total_pages: Int? = null
        // A set bit marks a property absent from the JSON, so its default value is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values. An explicit JSON null still
            // clears the bit, so the property gets null, not its default.
            when (reader.selectName(options)) {
                0 -> {
                    posts = nullableListOfPostItemAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    per_page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    total_pages = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared. For example, JSON with only posts and total
        // leaves -1 & ~1 & ~2 = -4, so the reflective path below runs.
        if (mask0 == -32) {
            return PostsPagination(
                posts = posts,
                total = total,
                page = page,
                perPage = per_page,
                totalPages = total_pages
            )
        }
        val localConstructor: Constructor<PostsPagination> = this.constructorRef
            ?: PostsPagination::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask goes in as the primitive int parameter, and the trailing null fills the marker
        // slot.
        return localConstructor.newInstance(
            posts,
            total,
            page,
            per_page,
            total_pages,
            mask0,
            null
        )
    }

    /**
     * Null properties still reach the delegates, and the writer decides whether to emit them.
     */
    override fun toJson(writer: JsonWriter, value_: PostsPagination?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posts")
        nullableListOfPostItemAdapter.toJson(writer, value_.posts)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value_.page)
        writer.name("per_page")
        nullableIntAdapter.toJson(writer, value_.perPage)
        writer.name("total_pages")
        nullableIntAdapter.toJson(writer, value_.totalPages)
        writer.endObject()
    }
}
