/*
 * Wraps a status string and the invoice data, both null when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceDetailResponse(
    @Json(name = "status")
    val status: String? = null,

    @Json(name = "data")
    val data: InvoiceDetailData? = null
)
