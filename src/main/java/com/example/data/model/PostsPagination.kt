/*
 * Holds one page of PostItem results with paging counts; each field is nullable and has a default
 * used when it is not supplied.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostsPagination(
    @Json(name = "posts") val posts: List<PostItem>? = emptyList(),
    @Json(name = "total") val total: Int? = 0,
    @Json(name = "page") val page: Int? = 1,
    @Json(name = "per_page") val perPage: Int? = 10,
    @Json(name = "total_pages") val totalPages: Int? = 1
)
