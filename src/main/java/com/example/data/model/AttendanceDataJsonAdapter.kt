/*
 * Converts between a JSON object and AttendanceData using Moshi. fromJson accepts fields in any
 * order, reads each through one of three delegate adapters chosen by its type, and records in a
 * bitmask which of the fourteen fields appeared. It then calls the primary constructor, or, if any
 * field was missing, the reflective default-arguments constructor, so that missing fields get the
 * class's own defaults. toJson writes all fields back under the same JSON names. The cached
 * reflective constructor is the only mutable state shared between calls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AttendanceDataJsonAdapter(moshi: Moshi) : JsonAdapter<AttendanceData>() {
  /**
   * Order matters here: selectName returns an index into this list, and fromJson's branches and
   * mask bits follow it, so month is index 0 and bit 0 while alpha is index 13 and bit 13. The
   * JSON names per_page and total_pages map to perPage and totalPages.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("month", "year", "summary",
      "history", "attendance", "absensi", "total", "page", "per_page", "total_pages", "hadir", "izin",
      "sakit", "alpha")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "month")

  private val nullableAttendanceSummaryAdapter: JsonAdapter<AttendanceSummary?> =
      moshi.adapter(AttendanceSummary::class.java, emptySet(), "summary")

  /**
   * Shared by history, attendance and absensi, which all have type List<AbsensiItem>?.
   */
  private val nullableListOfAbsensiItemAdapter: JsonAdapter<List<AbsensiItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AbsensiItem::class.java),
      emptySet(), "history")

  /**
   * Set on the first fromJson call that needs defaults and reused afterwards; concurrent first
   * calls just repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AttendanceData>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AttendanceData").append(')') }

  public override fun fromJson(reader: JsonReader): AttendanceData {
    var month: Int? = null
    var year: Int? = null
    var summary: AttendanceSummary? = null
    var history: List<AbsensiItem>? = null
    var attendance: List<AbsensiItem>? = null
    var absensi: List<AbsensiItem>? = null
    var total: Int? = null
    var page: Int? = null
    var perPage: Int? = null
    var totalPages: Int? = null
    var hadir: Int? = null
    var izin: Int? = null
    var sakit: Int? = null
    var alpha: Int? = null
    // All bits start set and each recognised name clears its own bit, so a set bit marks an absent
    // field that should take its default. For example, JSON holding only month and year leaves
    // 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key given as an explicit null still clears its bit, so null is passed rather than
          // the default. A repeated key overwrites the earlier value.
          month = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          year = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          summary = nullableAttendanceSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          history = nullableListOfAbsensiItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          attendance = nullableListOfAbsensiItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          absensi = nullableListOfAbsensiItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          total = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          perPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          totalPages = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          hadir = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          izin = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          sakit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          alpha = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the whole value, nested structures included, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 has exactly the low fourteen bits clear, which means every field was present. No
    // defaults are needed then, and reflection is avoided.
    if (mask0 == 0xffffc000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AttendanceData(
        month = month,
        year = year,
        summary = summary,
        history = history,
        attendance = attendance,
        absensi = absensi,
        total = total,
        page = page,
        perPage = perPage,
        totalPages = totalPages,
        hadir = hadir,
        izin = izin,
        sakit = sakit,
        alpha = alpha
      )
    }
    // The looked-up constructor takes the fourteen values in declaration order, then the int mask,
    // then a DefaultConstructorMarker. This type list must match AttendanceData's parameters
    // exactly or the lookup throws.
    val localConstructor: Constructor<AttendanceData> = this.constructorRef ?:
        AttendanceData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, AttendanceSummary::class.java, List::class.java,
        List::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Values passed for fields whose mask bit is set are ignored in favour of the defaults. The
    // marker argument matters only for its type, so null is passed.
    return localConstructor.newInstance(
        /* month = */ month,
        /* year = */ year,
        /* summary = */ summary,
        /* history = */ history,
        /* attendance = */ attendance,
        /* absensi = */ absensi,
        /* total = */ total,
        /* page = */ page,
        /* perPage = */ perPage,
        /* totalPages = */ totalPages,
        /* hadir = */ hadir,
        /* izin = */ izin,
        /* sakit = */ sakit,
        /* alpha = */ alpha,
        /* mask0 = */ mask0,
        /* DefaultConstructorMarker = */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AttendanceData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is emitted, null ones included; whether a name with a null value appears depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("month")
    nullableIntAdapter.toJson(writer, value_.month)
    writer.name("year")
    nullableIntAdapter.toJson(writer, value_.year)
    writer.name("summary")
    nullableAttendanceSummaryAdapter.toJson(writer, value_.summary)
    writer.name("history")
    nullableListOfAbsensiItemAdapter.toJson(writer, value_.history)
    writer.name("attendance")
    nullableListOfAbsensiItemAdapter.toJson(writer, value_.attendance)
    writer.name("absensi")
    nullableListOfAbsensiItemAdapter.toJson(writer, value_.absensi)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value_.total)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("per_page")
    nullableIntAdapter.toJson(writer, value_.perPage)
    writer.name("total_pages")
    nullableIntAdapter.toJson(writer, value_.totalPages)
    writer.name("hadir")
    nullableIntAdapter.toJson(writer, value_.hadir)
    writer.name("izin")
    nullableIntAdapter.toJson(writer, value_.izin)
    writer.name("sakit")
    nullableIntAdapter.toJson(writer, value_.sakit)
    writer.name("alpha")
    nullableIntAdapter.toJson(writer, value_.alpha)
    writer.endObject()
  }
}
