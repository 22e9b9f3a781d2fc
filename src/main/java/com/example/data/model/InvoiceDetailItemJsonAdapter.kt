/*
 * Reads and writes InvoiceDetailItem with Moshi, following the same mask scheme as the invoice
 * data adapter. fromJson clears a bit per key seen among five. When every key was present it calls
 * the plain constructor. Otherwise it calls the cached synthetic defaults constructor so absent
 * keys take their declared defaults, notably "0" for nominal. toJson emits all five keys in
 * declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class InvoiceDetailItemJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceDetailItem>() {
    /**
     * Positions 0 to 4 map to the when branches in fromJson, so changing this order without
     * changing the branches swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "id_tth_header", "description", "nominal", "kategori")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Cached after the first parse that needs defaults; a concurrent first use just looks the
     * constructor up twice.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<InvoiceDetailItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InvoiceDetailItem)"

    override fun fromJson(reader: JsonReader): InvoiceDetailItem {
        var localConstructor: java.lang.reflect.Constructor<InvoiceDetailItem>?
        // Each field read clears its bit; bits still set mark parameters that take their default value
        var mask0 = -1
        var idStr: String? = null
        var idHeaderStr: String? = null
        var descriptionStr: String? = null
        var nominalStr: String? = null
        var kategoriStr: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    idStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    idHeaderStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    descriptionStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // A missing "nominal" becomes "0" through the default, but "nominal": null
                    // clears the bit and yields null.
                    nominalStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    kategoriStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0x1 through 0x10 from -1 leaves 0xFFFFFFE0, which is -32, meaning all five
        // keys were seen.
        if (mask0 == -32) {
            return InvoiceDetailItem(
                idStr,
                idHeaderStr,
                descriptionStr,
                nominalStr,
                kategoriStr
            )
        }
        localConstructor = constructorRef
        if (localConstructor == null) {
            // The extra int carries the mask, and the DefaultConstructorMarker type marks Kotlin's
            // synthetic overload. These types must match the data class's five String properties
            // in order.
            localConstructor = InvoiceDetailItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // For example, JSON with only "id" and "description" leaves bits 0x2, 0x8 and 0x10 set,
        // giving mask0 -6. idTthHeader and kategori become null and nominal becomes "0".
        return localConstructor.newInstance(
            idStr,
            idHeaderStr,
            descriptionStr,
            nominalStr,
            kategoriStr,
            mask0,
            null
        )
    }

    /**
     * Throws on a null item instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: InvoiceDetailItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("id_tth_header")
        nullableStringAdapter.toJson(writer, value_.idTthHeader)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("nominal")
        nullableStringAdapter.toJson(writer, value_.nominal)
        writer.name("kategori")
        nullableStringAdapter.toJson(writer, value_.kategori)
        writer.endObject()
    }
}
