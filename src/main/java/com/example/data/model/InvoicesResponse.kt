/*
 * Parsed invoices reply with an optional status string and optional invoice data, each defaulting
 * to null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoicesResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "data") val data: InvoicesData? = null
)
