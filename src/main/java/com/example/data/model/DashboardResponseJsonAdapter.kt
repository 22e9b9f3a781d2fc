/*
 * Reads and writes DashboardResponse for Moshi, delegating status to a String adapter and data to
 * the DashboardData adapter. fromJson records the keys it sees in mask0. It calls the primary
 * constructor only when both keys appeared, and otherwise uses a cached reflective defaults
 * constructor. toJson writes status and then data.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DashboardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardResponse>() {
  /**
   * Index 0 is status and index 1 is data, which must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableDashboardDataAdapter: JsonAdapter<DashboardData?> =
      moshi.adapter(DashboardData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<DashboardResponse>? = null

  /**
   * 39 is 21 characters for GeneratedJsonAdapter( plus 17 for DashboardResponse plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DashboardResponse").append(')') }

  override fun fromJson(reader: JsonReader): DashboardResponse {
    var status: String? = null
    var data: DashboardData? = null
    // Bit 0 clears on status and bit 1 on data. A key sent as JSON null still counts as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data = nullableDashboardDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits are cleared. Example: a body with only status leaves mask0 at
    // 0xfffffffe, so the defaults constructor sets data to null.
    if (mask0 == 0xfffffffc.toInt()) {
      return DashboardResponse(
        status = status,
        data = data
      )
    }
    // Cached the same way as in the DashboardData adapter, so a concurrent first call may look it
    // up twice.
    val localConstructor = constructorRef ?:
        DashboardResponse::class.java.getDeclaredConstructor(String::class.java,
            DashboardData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
    return localConstructor.newInstance(
        status,
        data,
        mask0,
        null
    )
  }

  /**
   * Throws on a null value, and writes both names even when their values are null.
   */
  override fun toJson(writer: JsonWriter, value_: DashboardResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableDashboardDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
