/*
 * Response envelope pairing a status string with a post detail, both null when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostDetailResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "data") val data: PostDetailData? = null
)
