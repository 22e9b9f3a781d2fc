/*
 * Converts JSON objects with snake_case keys to and from InvoiceDetailData using Moshi. fromJson
 * reads each known key into a local variable and clears one bit of a mask for every key it finds.
 * If all eight keys were present it calls the primary constructor. Otherwise it calls Kotlin's
 * synthetic defaults constructor by reflection, so absent properties get their declared defaults.
 * toJson writes the eight keys in a fixed order. Whether a null value's key appears is left to the
 * writer's serializeNulls setting.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class InvoiceDetailDataJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceDetailData>() {
    /**
     * The index that selectName returns is the position in this list, and the when branches below
     * depend on it, so the list and the branches must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("no_nota", "id_anak", "nominal", "status", "nama_anak", "keterangan", "tanggal", "details")
    /**
     * This one adapter serves all seven string properties; the name argument only labels Moshi's
     * error reports.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "noNota")
    /**
     * A Kotlin List is a java.util.List at runtime, so the type is built from MutableList, and
     * each element is read with the adapter Moshi resolves for InvoiceDetailItem.
     */
    private val nullableListOfInvoiceDetailItemAdapter: JsonAdapter<List<InvoiceDetailItem>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, InvoiceDetailItem::class.java), emptySet(), "details")
    /**
     * Filled lazily on the first parse that has a missing key. Volatile publishes it to other
     * threads, and a race between threads only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<InvoiceDetailData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InvoiceDetailData)"

    override fun fromJson(reader: JsonReader): InvoiceDetailData {
        var localConstructor: java.lang.reflect.Constructor<InvoiceDetailData>?
        // Each field read clears its bit; bits still set mark parameters that take their default value
        var mask0 = -1
        var noNotaStr: String? = null
        var idAnakStr: String? = null
        var nominalStr: String? = null
        var statusStr: String? = null
        var namaAnakStr: String? = null
        var keteranganStr: String? = null
        var tanggalStr: String? = null
        var detailsList: List<InvoiceDetailItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    noNotaStr = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null replaces the constructor
                    // default rather than triggering it.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    idAnakStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    nominalStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    statusStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    namaAnakStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    keteranganStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    tanggalStr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    detailsList = nullableListOfInvoiceDetailItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
            }
        }
        reader.endObject()
        // The value -1 with its low eight bits cleared is 0xFFFFFF00, which is -256, so this
        // branch runs only when every key was read.
        if (mask0 == -256) {
            return InvoiceDetailData(
                noNotaStr,
                idAnakStr,
                nominalStr,
                statusStr,
                namaAnakStr,
                keteranganStr,
                tanggalStr,
                detailsList
            )
        }
        localConstructor = constructorRef
        if (localConstructor == null) {
            // The synthetic constructor takes the eight properties, then the int mask, then a
            // DefaultConstructorMarker. A type list that does not match exactly throws
            // NoSuchMethodException.
            localConstructor = InvoiceDetailData::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // For example, if only "details" is absent, bit 0x80 stays set and mask0 is -128, so
        // details takes its default. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            noNotaStr, idAnakStr, nominalStr, statusStr,
            namaAnakStr, keteranganStr, tanggalStr,
            detailsList, mask0, null
        )
    }

    /**
     * A null value is rejected here; callers needing null output must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: InvoiceDetailData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("no_nota")
        nullableStringAdapter.toJson(writer, value_.noNota)
        writer.name("id_anak")
        nullableStringAdapter.toJson(writer, value_.idAnak)
        writer.name("nominal")
        nullableStringAdapter.toJson(writer, value_.nominal)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("nama_anak")
        nullableStringAdapter.toJson(writer, value_.namaAnak)
        writer.name("keterangan")
        nullableStringAdapter.toJson(writer, value_.keterangan)
        writer.name("tanggal")
        nullableStringAdapter.toJson(writer, value_.tanggal)
        writer.name("details")
        nullableListOfInvoiceDetailItemAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
