/*
 * Reads and writes the InvoiceDetailResponse envelope with Moshi, handing the nested "data" object
 * to the InvoiceDetailData adapter. fromJson tracks the two keys in a bitmask. With both present
 * it uses the primary constructor. Otherwise it uses the reflected synthetic defaults constructor,
 * cached in a volatile field after first use.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class InvoiceDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceDetailResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * Resolved from Moshi, so nested "data" parsing follows whatever adapter Moshi holds for
     * InvoiceDetailData.
     */
    private val nullableInvoiceDetailDataAdapter: JsonAdapter<InvoiceDetailData?> = moshi.adapter(InvoiceDetailData::class.java, emptySet(), "data")
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<InvoiceDetailResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InvoiceDetailResponse)"

    override fun fromJson(reader: JsonReader): InvoiceDetailResponse {
        var localConstructor: java.lang.reflect.Constructor<InvoiceDetailResponse>?
        // Each field read clears its bit; bits still set mark parameters that take their default value
        var mask0 = -1
        var statusStr: String? = null
        var dataObj: InvoiceDetailData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    statusStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    dataObj = nullableInvoiceDetailDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared from -1 give 0xFFFFFFFC, which is -4.
        if (mask0 == -4) {
            return InvoiceDetailResponse(
                statusStr,
                dataObj
            )
        }
        localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = InvoiceDetailResponse::class.java.getDeclaredConstructor(String::class.java, InvoiceDetailData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // For example, a body with only "status" leaves bit 0x2 set, so mask0 is -2 and data takes
        // its default of null. The trailing null is the marker argument.
        return localConstructor.newInstance(
            statusStr,
            dataObj,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: InvoiceDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("data")
        nullableInvoiceDetailDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
