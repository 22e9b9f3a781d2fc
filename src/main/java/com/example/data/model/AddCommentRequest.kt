/*
 * Request body with two required, non-null fields and no defaults, keyed post_id and content.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentRequest(
    @Json(name = "post_id")
    val postId: Any,
    @Json(name = "content")
    val content: String
)
