/*
 * Reads and writes InvoicesResponse as a JSON object keyed "status" and "data", passing each value
 * to an adapter taken from the given Moshi. fromJson records in a bitmask which keys it saw. When
 * both keys are present it calls the primary constructor directly. Otherwise it calls, through a
 * cached reflective handle, Kotlin's default-arguments constructor, so absent fields get their
 * declared defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvoicesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InvoicesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableInvoicesDataAdapter: JsonAdapter<InvoicesData?> =
      moshi.adapter(InvoicesData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<InvoicesResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InvoicesResponse").append(')') }

  override fun fromJson(reader: JsonReader): InvoicesResponse {
    var status: String? = null
    var data_: InvoicesData? = null
    // All bits set means every defaulted parameter is still unset; each key found clears its bit
    // (status bit 0, data bit 1).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          data_ = nullableInvoicesDataAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown keys are skipped along with their values; a repeated known key overwrites the
          // earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so both keys appeared; e.g. only "status" leaves -2 and
    // takes the reflective path with data defaulted.
    if (mask0 == -4) {
      return InvoicesResponse(
        status = status,
        data = data_
      )
    }
    val localConstructor: Constructor<InvoicesResponse> = this.constructorRef ?:
        InvoicesResponse::class.java.getDeclaredConstructor(String::class.java,
        InvoicesData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        status,
        data_,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: InvoicesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableInvoicesDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
