/*
 * Checks the rules that turn server data into app values: status codes into StatusType badges,
 * loose JSON into the attendance, invoice, post-page and comment models, and month stepping in
 * DashboardViewModel. Each JSON test builds its own Moshi with the hand-written adapters added
 * ahead of KotlinJsonAdapterFactory. Moshi asks factories in the order they were added, so those
 * adapters handle their own types and reflection handles the rest. The tests share no state.
 */
package com.example

import com.example.data.api.AttendanceDataJsonAdapter
import com.example.data.api.InvoicesDataJsonAdapter
import com.example.data.api.PostsPaginationJsonAdapter
import com.example.data.model.AttendanceData
import com.example.data.model.CommentItem
import com.example.data.model.InvoicesData
import com.example.data.model.PostsPagination
import com.example.ui.components.StatusType
import com.example.ui.dashboard.DashboardViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun statusCodesMapToTheirBadges() {
        // Codes are expected to be trimmed and read without regard to case, so " p " counts as
        // paid; "N" and null both give BELUM_LUNAS.
        assertEquals(StatusType.LUNAS, StatusType.fromInvoiceStatus(" p "))
        assertEquals(StatusType.BELUM_LUNAS, StatusType.fromInvoiceStatus("N"))
        assertEquals(StatusType.BELUM_LUNAS, StatusType.fromInvoiceStatus(null))
        assertEquals(StatusType.SAKIT, StatusType.fromAbsensiStatus(" S "))
        assertEquals(StatusType.ALPA, StatusType.fromAbsensiStatus("alpa"))
        assertEquals(StatusType.LIBUR, StatusType.fromAbsensiStatus("Holiday"))
        // A code the mapping does not know falls back to HADIR rather than failing.
        assertEquals(StatusType.HADIR, StatusType.fromAbsensiStatus("unknown"))
    }

    @Test
    fun attendanceReadsABareArrayOrAnObjectWithItsSummary() {
        val adapter = Moshi.Builder().add(AttendanceDataJsonAdapter()).add(KotlinJsonAdapterFactory()).build()
            .adapter(AttendanceData::class.java)

        // The JSON null element is expected to be dropped, so three elements give a total of 2.
        val bare = adapter.fromJson("""[{"tanggal":"2026-11-03","status":"hadir"},null,{"tanggal":"2026-11-04","status":"izin"}]""")!!
        assertEquals(2, bare.total)
        assertEquals(listOf("hadir", "izin"), bare.attendance!!.map { it.status })

        // Numbers here arrive as strings ("11", "3") and must still read as Int, and alpha is
        // expected to come from the summary's alpa count.
        val wrapped = adapter.fromJson(
            """{"month":"11","year":2026,"absensi":[{"tanggal":"2026-11-05","status":"sakit"}],"summary":{"hadir":"3","alpa":1}}"""
        )!!
        assertEquals(11, wrapped.month)
        assertEquals("sakit", wrapped.attendance!!.single().status)
        assertEquals(1, wrapped.total)
        assertEquals(3, wrapped.summary!!.hadir)
        assertEquals(1, wrapped.alpha)
    }

    @Test
    fun aJsonNullCountOrFlagReadsAsAbsent() {
        val moshi = Moshi.Builder().add(PostsPaginationJsonAdapter()).add(InvoicesDataJsonAdapter())
            .add(AttendanceDataJsonAdapter()).add(KotlinJsonAdapterFactory()).build()

        val attendance = moshi.adapter(AttendanceData::class.java)
            .fromJson("""{"attendance":[],"page":null,"total_pages":null,"summary":{"hadir":null,"izin":2}}""")!!
        assertNull(attendance.page)
        // A null count in the summary reads as 0, while a null page stays null.
        assertEquals(0 to 2, attendance.summary!!.hadir to attendance.summary!!.izin)

        val invoices = moshi.adapter(InvoicesData::class.java).fromJson("""{"invoices":[],"total":null,"page":null}""")!!
        assertEquals(0 to null, invoices.total to invoices.page)

        val posts = moshi.adapter(PostsPagination::class.java)
            .fromJson("""{"posts":[],"total":null,"page":null,"per_page":null,"total_pages":null}""")!!
        // Null pagination fields take the defaults total 0, page 1, per page 10 and total pages 1.
        assertEquals(listOf(0, 1, 10, 1), listOf(posts.total, posts.page, posts.perPage, posts.totalPages))

        val comments = moshi.adapter(CommentItem::class.java)
        assertNull(comments.fromJson("""{"content":"Terima kasih","is_me":null}""")!!.isMe)
        assertTrue(comments.toJson(CommentItem(content = "Terima kasih")).contains("Terima kasih"))
    }

    @Test
    fun changingTheMonthWrapsTheYear() {
        val viewModel = DashboardViewModel()
        viewModel.loadAttendance(1, 2026)
        // Stepping back from January 2026 wraps to December 2025, and stepping forward again
        // undoes it.
        viewModel.changeMonth(-1)
        assertEquals(12 to 2025, viewModel.selectedMonth.value to viewModel.selectedYear.value)
        viewModel.changeMonth(1)
        assertEquals(1 to 2026, viewModel.selectedMonth.value to viewModel.selectedYear.value)
    }
}
