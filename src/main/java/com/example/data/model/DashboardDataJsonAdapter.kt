/*
 * Reads and writes DashboardData as a JSON object for Moshi. The constructor resolves one delegate
 * adapter per field type, and both counts share the Int adapter. fromJson matches each key against
 * options, passes the value to its delegate and clears a bit in mask0. It then builds the object
 * through the primary constructor when every key was seen, and otherwise through a cached
 * reflective defaults constructor. toJson writes the seven keys in a fixed order using the same
 * delegates.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DashboardDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardData>() {
  /**
   * The positions here are the indices selectName returns, so the when branches 0 to 6 must keep
   * this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anak", "keluarga",
      "tagihan_terbaru", "total_tagihan_belum_bayar", "postingan_terbaru", "total_postingan",
      "absensi_terakhir")

  private val nullableChildInfoAdapter: JsonAdapter<ChildInfo?> =
      moshi.adapter(ChildInfo::class.java, emptySet(), "anak")

  private val nullableFamilySummaryAdapter: JsonAdapter<FamilySummary?> =
      moshi.adapter(FamilySummary::class.java, emptySet(), "keluarga")

  private val nullableListOfInvoiceItemAdapter: JsonAdapter<List<InvoiceItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InvoiceItem::class.java),
      emptySet(), "tagihanTerbaru")

  /**
   * Serves both total_tagihan_belum_bayar and total_postingan, since both properties are Int?.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "totalTagihanBelumBayar")

  private val nullableListOfPostSummaryAdapter: JsonAdapter<List<PostSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PostSummary::class.java),
      emptySet(), "postinganTerbaru")

  private val nullableListOfAbsensiItemAdapter: JsonAdapter<List<AbsensiItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AbsensiItem::class.java),
      emptySet(), "absensiTerakhir")

  /**
   * Holds the reflective defaults constructor, looked up on first need and then reused. Concurrent
   * first calls may each look it up and store an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<DashboardData>? = null

  /**
   * Capacity 35 is the exact length: 21 characters for GeneratedJsonAdapter( plus 13 for
   * DashboardData plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DashboardData").append(')') }

  override fun fromJson(reader: JsonReader): DashboardData {
    var anak: ChildInfo? = null
    var keluarga: FamilySummary? = null
    var tagihanTerbaru: List<InvoiceItem>? = null
    var totalTagihanBelumBayar: Int? = null
    var postinganTerbaru: List<PostSummary>? = null
    var totalPostingan: Int? = null
    var absensiTerakhir: List<AbsensiItem>? = null
    // Every bit starts set, and reading the key for option n clears bit n, so the bits still set
    // mark properties whose Kotlin default must apply. A key sent as JSON null still clears its
    // bit, so that property becomes null rather than 0. A repeated key keeps the last value read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          anak = nullableChildInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          keluarga = nullableFamilySummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tagihanTerbaru = nullableListOfInvoiceItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          totalTagihanBelumBayar = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          postinganTerbaru = nullableListOfPostSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          totalPostingan = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          absensiTerakhir = nullableListOfAbsensiItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader moves past the unknown value and reaches
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means bits 0 to 6 are all cleared, so all seven keys appeared and no defaults are
    // needed.
    if (mask0 == 0xffffff80.toInt()) {
      return DashboardData(
        anak = anak,
        keluarga = keluarga,
        tagihanTerbaru = tagihanTerbaru,
        totalTagihanBelumBayar = totalTagihanBelumBayar,
        postinganTerbaru = postinganTerbaru,
        totalPostingan = totalPostingan,
        absensiTerakhir = absensiTerakhir
      )
    }
    // The signature is the seven properties, an int mask and the marker type that Kotlin appends
    // to its default-argument constructor.
    val localConstructor = constructorRef ?:
        DashboardData::class.java.getDeclaredConstructor(ChildInfo::class.java,
            FamilySummary::class.java, List::class.java, Int::class.javaObjectType,
            List::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Example: if only anak and total_postingan are present, mask0 is 0xffffffde. Bits 1 to 4 and
    // 6 stay set, so keluarga and the three lists get null and totalTagihanBelumBayar gets 0. The
    // trailing null fills the marker slot.
    return localConstructor.newInstance(
        anak,
        keluarga,
        tagihanTerbaru,
        totalTagihanBelumBayar,
        postinganTerbaru,
        totalPostingan,
        absensiTerakhir,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DashboardData?) {
    if (value_ == null) {
      // A null top-level value is rejected here; callers that need null support wrap this adapter
      // with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written even when their values are null; whether a null pair appears in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("anak")
    nullableChildInfoAdapter.toJson(writer, value_.anak)
    writer.name("keluarga")
    nullableFamilySummaryAdapter.toJson(writer, value_.keluarga)
    writer.name("tagihan_terbaru")
    nullableListOfInvoiceItemAdapter.toJson(writer, value_.tagihanTerbaru)
    writer.name("total_tagihan_belum_bayar")
    nullableIntAdapter.toJson(writer, value_.totalTagihanBelumBayar)
    writer.name("postingan_terbaru")
    nullableListOfPostSummaryAdapter.toJson(writer, value_.postinganTerbaru)
    writer.name("total_postingan")
    nullableIntAdapter.toJson(writer, value_.totalPostingan)
    writer.name("absensi_terakhir")
    nullableListOfAbsensiItemAdapter.toJson(writer, value_.absensiTerakhir)
    writer.endObject()
  }
}
