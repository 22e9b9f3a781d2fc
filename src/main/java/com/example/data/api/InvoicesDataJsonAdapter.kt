/*
 * Converts invoice list responses between JSON and InvoicesData for Moshi. The JSON can be a bare
 * array of invoices, or an object that wraps the array beside paging and paid/unpaid counts.
 * fromJson hands each array element to the InvoiceItem delegate and keeps the non-null results.
 * toJson writes the wrapped object form, with the delegate writing each item. The class keeps no
 * state of its own.
 */
package com.example.data.api

import com.example.data.model.InvoiceItem
import com.example.data.model.InvoicesData
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class InvoicesDataJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<InvoiceItem>): InvoicesData {
        // Counts start null so that a missing key stays distinct from zero; only total gets a
        // fallback, at the return.
        var invoices = mutableListOf<InvoiceItem>()
        var total: Int? = null
        var page: Int? = null
        var perPage: Int? = null
        var totalPages: Int? = null
        var totalUnpaid: Int? = null
        var totalPaid: Int? = null

        // A bare array yields only items and leaves every count null; any other top-level token,
        // such as a string or null, is skipped and gives an empty list.
        when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    delegate.fromJson(reader)?.let { invoices.add(it) }
                }
                reader.endArray()
            }
            JsonReader.Token.BEGIN_OBJECT -> {
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "invoices", "data", "list", "items" -> {
                            // Any of the four keys appends to the same list, so a body carrying
                            // both data and items gets both arrays concatenated; a non-array value
                            // under these keys is skipped rather than treated as an error.
                            if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    delegate.fromJson(reader)?.let { invoices.add(it) }
                                }
                                reader.endArray()
                            } else {
                                reader.skipValue()
                            }
                        }
                        "total" -> {
                            // Counts may arrive as numbers or as numeric strings. A string that is
                            // not an integer, or a JSON null, leaves the field null.
                            total = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        "page" -> {
                            page = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        "per_page" -> {
                            perPage = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        "total_pages" -> {
                            totalPages = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        "total_unpaid" -> {
                            totalUnpaid = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        "total_paid" -> {
                            totalPaid = try { reader.nextInt() } catch (e: Exception) { reader.nextStringOrNull()?.toIntOrNull() }
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
            }
            else -> reader.skipValue()
        }

        // When no total was read, the list length stands in: {"data":[a,b]} with no total gives
        // total 2, and a bare array of three gives 3.
        return InvoicesData(
            invoices = invoices,
            total = total ?: invoices.size,
            page = page,
            perPage = perPage,
            totalPages = totalPages,
            totalUnpaid = totalUnpaid,
            totalPaid = totalPaid
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: InvoicesData?, delegate: JsonAdapter<InvoiceItem>) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // The invoices key and its array are always written, empty when the model's list is null
        // or empty, so reading the output back lands in the object branch.
        writer.name("invoices")
        writer.beginArray()
        value.invoices?.forEach { delegate.toJson(writer, it) }
        writer.endArray()
        // Null counts are left out instead of being written as null, and fromJson treats a missing
        // key the same as a null one.
        value.total?.let { writer.name("total").value(it) }
        value.page?.let { writer.name("page").value(it) }
        value.perPage?.let { writer.name("per_page").value(it) }
        value.totalPages?.let { writer.name("total_pages").value(it) }
        value.totalUnpaid?.let { writer.name("total_unpaid").value(it) }
        value.totalPaid?.let { writer.name("total_paid").value(it) }
        writer.endObject()
    }
}
