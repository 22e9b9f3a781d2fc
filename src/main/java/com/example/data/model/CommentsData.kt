/*
 * Holds a post id of any JSON type and its comment list, which defaults to empty when the key is
 * absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsData(

    @Json(name = "post_id")
    val postId: Any? = null,

    @Json(name = "comments")
    val comments: List<CommentItem>? = emptyList()
)
