/*
 * Wraps a page of invoices with paging counts and the total_paid and total_unpaid figures decoded
 * by Moshi.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent invoices key gives an empty list, but an explicit null gives null, so readers must
 * handle both; absent counts stay null.
 */
@JsonClass(generateAdapter = true)
data class InvoicesData(
    @Json(name = "invoices") val invoices: List<InvoiceItem>? = emptyList(),
    @Json(name = "total") val total: Int? = null,
    @Json(name = "page") val page: Int? = null,
    @Json(name = "per_page") val perPage: Int? = null,
    @Json(name = "total_pages") val totalPages: Int? = null,
    @Json(name = "total_unpaid") val totalUnpaid: Int? = null,
    @Json(name = "total_paid") val totalPaid: Int? = null
)
