/*
 * Model with three optional keys, each defaulting to null; comment_id stays untyped as Any.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentData(
    @Json(name = "status") val status: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "comment_id") val commentId: Any? = null
)
