/*
 * Holds one media entry of a post; every field is nullable and stays null when its key is absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaItem(
    @Json(name = "id") val id: String? = null,
    @Json(name = "tpost_id") val tpostId: String? = null,
    @Json(name = "file_url") val fileUrl: String? = null,
    @Json(name = "file_type") val fileType: String? = null
)
