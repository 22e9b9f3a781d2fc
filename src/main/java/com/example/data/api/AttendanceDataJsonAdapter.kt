/*
 * Turns an attendance payload, which may be a bare array or an object whose list and counts sit
 * under several alternative keys, into one AttendanceData. Moshi hands each method a delegate
 * adapter for single AbsensiItem entries, and list elements pass through it. Counts come either
 * from a nested summary object or from top-level fields. When no summary object appears, one is
 * built from the top-level counts after reading. Writing goes the other way, but emits only the
 * list and the top-level counts.
 */
package com.example.data.api

import com.example.data.model.AbsensiItem
import com.example.data.model.AttendanceData
import com.example.data.model.AttendanceSummary
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class AttendanceDataJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<AbsensiItem>): AttendanceData {
        // Null here means the key was absent or its value did not parse as an int; these nulls are
        // kept in the result.
        var month: Int? = null
        var year: Int? = null
        var summary: AttendanceSummary? = null
        // One list backs history, attendance and absensi alike
        val history = mutableListOf<AbsensiItem>()
        var total: Int? = null
        var page: Int? = null
        var per_page: Int? = null
        var total_pages: Int? = null
        var hadir: Int? = null
        var izin: Int? = null
        var sakit: Int? = null
        var alpha: Int? = null

        // A bare array carries no metadata, so every element becomes an item and total later falls
        // back to the item count.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray()
            while (reader.hasNext()) {
                val item = delegate.fromJson(reader)
                // The delegate yields null for a JSON null element, and such elements are dropped.
                if (item != null) {
                    history.add(item)
                }
            }
            reader.endArray()
        } else if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "history", "attendance", "absensi", "data", "list", "items" -> {
                        // Repeated list keys append to the same list, so an object with both a
                        // "data" array of 2 and a "history" array of 3 yields 5 items; a non-array
                        // value under these keys is skipped.
                        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            reader.beginArray()
                            while (reader.hasNext()) {
                                val item = delegate.fromJson(reader)
                                if (item != null) {
                                    history.add(item)
                                }
                            }
                            reader.endArray()
                        } else {
                            reader.skipValue()
                        }
                    }
                    "summary" -> {
                        if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                            // Summary counts start at 0, so a key missing from the summary object
                            // reads as zero rather than null.
                            var h = 0
                            var iz = 0
                            var sk = 0
                            var ah = 0
                            var tt = 0
                            reader.beginObject()
                            while (reader.hasNext()) {
                                // Each count is read as an int and falls back to its string form;
                                // text that doesn't parse as an int, or a JSON null, gives 0.
                                when (reader.nextName()) {
                                    "hadir" -> try { h = reader.nextInt() } catch (e: Exception) { h = reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                                    "izin" -> try { iz = reader.nextInt() } catch (e: Exception) { iz = reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                                    "sakit" -> try { sk = reader.nextInt() } catch (e: Exception) { sk = reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                                    "alpha", "alpa" -> try { ah = reader.nextInt() } catch (e: Exception) { ah = reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                                    "total" -> try { tt = reader.nextInt() } catch (e: Exception) { tt = reader.nextStringOrNull()?.toIntOrNull() ?: 0 }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // The alpha count fills both the alpha and alpa fields, whichever
                            // spelling the payload used.
                            summary = AttendanceSummary(h, iz, sk, ah, ah, tt)
                            // These copies are later overwritten by any top-level count that
                            // follows the summary in the object, while the summary itself keeps
                            // the nested values, so key order decides what the two disagree on.
                            hadir = h
                            izin = iz
                            sakit = sk
                            alpha = ah
                        } else {
                            reader.skipValue()
                        }
                    }
                    "month" -> try { month = reader.nextInt() } catch (e: Exception) { month = reader.nextStringOrNull()?.toIntOrNull() }
                    "year" -> try { year = reader.nextInt() } catch (e: Exception) { year = reader.nextStringOrNull()?.toIntOrNull() }
                    "total" -> try { total = reader.nextInt() } catch (e: Exception) { total = reader.nextStringOrNull()?.toIntOrNull() }
                    "page" -> try { page = reader.nextInt() } catch (e: Exception) { page = reader.nextStringOrNull()?.toIntOrNull() }
                    "per_page" -> try { per_page = reader.nextInt() } catch (e: Exception) { per_page = reader.nextStringOrNull()?.toIntOrNull() }
                    "total_pages" -> try { total_pages = reader.nextInt() } catch (e: Exception) { total_pages = reader.nextStringOrNull()?.toIntOrNull() }
                    "hadir" -> try { hadir = reader.nextInt() } catch (e: Exception) { hadir = reader.nextStringOrNull()?.toIntOrNull() }
                    "izin" -> try { izin = reader.nextInt() } catch (e: Exception) { izin = reader.nextStringOrNull()?.toIntOrNull() }
                    "sakit" -> try { sakit = reader.nextInt() } catch (e: Exception) { sakit = reader.nextStringOrNull()?.toIntOrNull() }
                    "alpha", "alpa" -> try { alpha = reader.nextInt() } catch (e: Exception) { alpha = reader.nextStringOrNull()?.toIntOrNull() }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            // Any other top-level value, such as null or a string, is skipped, which gives empty
            // data with total 0.
            reader.skipValue()
        }

        // The summary is only built from top-level counts when no summary object was read and at
        // least one count is present; for {"hadir":3,"data":[a,b]} it becomes hadir 3, the other
        // counts 0 and total 2.
        if (summary == null) {
            if (hadir != null || izin != null || sakit != null || alpha != null) {
                summary = AttendanceSummary(
                    hadir = hadir ?: 0,
                    izin = izin ?: 0,
                    sakit = sakit ?: 0,
                    alpha = alpha ?: 0,
                    alpa = alpha ?: 0,
                    total = total ?: history.size
                )
            }
        }

        // The same list instance backs history, attendance and absensi, so all three always hold
        // identical items.
        return AttendanceData(
            month = month,
            year = year,
            summary = summary,
            history = history,
            attendance = history,
            absensi = history,
            total = total ?: history.size,
            page = page,
            perPage = per_page,
            totalPages = total_pages,
            hadir = hadir,
            izin = izin,
            sakit = sakit,
            alpha = alpha
        )
    }

    /**
     * Writes only the list under "history" plus top-level counts; summary, page, per_page and
     * total_pages are not written, so reading the output back rebuilds the summary from the
     * top-level counts.
     */
    @ToJson
    fun toJson(writer: JsonWriter, value: AttendanceData?, delegate: JsonAdapter<AbsensiItem>) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("history")
            writer.beginArray()
            // The elvis operator only reaches attendance when history is null, because forEach
            // returns Unit; if both are null an empty array is written.
            value.history?.forEach { delegate.toJson(writer, it) } ?: value.attendance?.forEach { delegate.toJson(writer, it) }
            writer.endArray()
            if (value.month != null) writer.name("month").value(value.month.toLong())
            if (value.year != null) writer.name("year").value(value.year.toLong())
            if (value.total != null) writer.name("total").value(value.total.toLong())
            if (value.hadir != null) writer.name("hadir").value(value.hadir.toLong())
            if (value.izin != null) writer.name("izin").value(value.izin.toLong())
            if (value.sakit != null) writer.name("sakit").value(value.sakit.toLong())
            if (value.alpha != null) writer.name("alpha").value(value.alpha.toLong())
            writer.endObject()
        }
    }
}

/** The string form of a value that isn't an int; a JSON null is consumed and gives null. */
internal fun JsonReader.nextStringOrNull(): String? = if (peek() == JsonReader.Token.NULL) nextNull() else nextString()
