/*
 * Holds one invoice line as nullable strings keyed by JSON names; nominal defaults to "0" when its
 * key is absent, the rest to null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceDetailItem(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "id_tth_header")
    val idTthHeader: String? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "nominal")
    val nominal: String? = "0",

    @Json(name = "kategori")
    val kategori: String? = null
)
