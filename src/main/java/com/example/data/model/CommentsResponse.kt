/*
 * Top-level comments reply: a status string and a nested CommentsData, both defaulting to null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsResponse(

    @Json(name = "status")
    val status: String? = null,

    @Json(name = "data")
    val data: CommentsData? = null
)
