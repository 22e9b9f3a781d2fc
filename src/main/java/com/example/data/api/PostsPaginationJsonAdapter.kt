/*
 * Converts post list responses between JSON and PostsPagination for Moshi. The JSON can be a bare
 * array of posts, or an object that wraps the array beside paging counts. Every count ends up
 * non-null: a missing or unreadable value takes a fixed default, and total is filled from the list
 * length when nothing better was read. toJson always writes the object form with all four counts,
 * using the delegate for each post.
 */
package com.example.data.api

import com.example.data.model.PostItem
import com.example.data.model.PostsPagination
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class PostsPaginationJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<PostItem>): PostsPagination {
        // These are the defaults used when a key is missing: total 0, page 1, perPage 10,
        // totalPages 1.
        var posts = mutableListOf<PostItem>()
        var total = 0
        var page = 1
        var perPage = 10
        var totalPages = 1

        // Any other top-level token is skipped, which returns an empty list with all the defaults.
        when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    delegate.fromJson(reader)?.let { posts.add(it) }
                }
                reader.endArray()
                // A bare array carries no paging, so total is its length and the other counts keep
                // their defaults; three posts give total 3, page 1, perPage 10, totalPages 1.
                total = posts.size
            }
            JsonReader.Token.BEGIN_OBJECT -> {
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "posts", "data", "list", "items" -> {
                            // All four keys append to one list, and a non-array value under them
                            // is skipped.
                            if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    delegate.fromJson(reader)?.let { posts.add(it) }
                                }
                                reader.endArray()
                            } else {
                                reader.skipValue()
                            }
                        }
                        "total" -> {
                            // A non-integer string or a JSON null falls back to the same default as
                            // an absent field.
                            total = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                        }
                        "page" -> {
                            page = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() ?: 1 }
                        }
                        "per_page" -> {
                            perPage = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() ?: 10 }
                        }
                        "total_pages" -> {
                            totalPages = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() ?: 1 }
                        }
                        else -> reader.skipValue()
                    }
                }
                // An explicit total of 0 cannot be told apart from a missing one, so
                // {"posts":[x,y],"total":0} ends with total 2, while an empty list keeps 0.
                reader.endObject()
                // Fallback total if not explicitly listed in object
                if (total == 0 && posts.isNotEmpty()) {
                    total = posts.size
                }
            }
            else -> reader.skipValue()
        }

        return PostsPagination(
            posts = posts,
            total = total,
            page = page,
            perPage = perPage,
            totalPages = totalPages
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: PostsPagination?, delegate: JsonAdapter<PostItem>) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("posts")
        writer.beginArray()
        value.posts?.forEach { delegate.toJson(writer, it) }
        writer.endArray()
        // All four counts are always written, so the output reads back through the object branch
        // with its values kept.
        writer.name("total").value(value.total)
        writer.name("page").value(value.page)
        writer.name("per_page").value(value.perPage)
        writer.name("total_pages").value(value.totalPages)
        writer.endObject()
    }
}
