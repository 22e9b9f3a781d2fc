/*
 * Holds a reply's status string and pagination payload; either defaults to null when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostsResponse(
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "data")
    val data: PostsPagination? = null
)
