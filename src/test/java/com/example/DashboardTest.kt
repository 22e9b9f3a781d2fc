/*
 * Drives the Beranda screen under Robolectric. Most tests launch the app, log in through the UI,
 * and act on the dashboard_list lazy list by tag or text. One test skips the UI and builds
 * DashboardViewModel over an ApiService that holds back one month's attendance answer. The
 * StandInRule at order 0 wraps the compose rule, so it is set up first and torn down last.
 */
package com.example

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.repository.AuthRepository
import com.example.data.repository.DashboardRepository
import com.example.ui.dashboard.DashboardViewModel
import com.example.util.Formatters
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Launches the app, logs in through the UI and waits for the list; four of the five tests
     * start here.
     */
    private fun openBeranda() {
        launchApp()
        compose.logIn()
        compose.waitForTag("dashboard_list")
    }

    /**
     * Off-screen lazy rows are not composed, so a tagged row must be scrolled to before
     * onNodeWithTag can find it.
     */
    private fun scrollTo(tag: String) = compose.onNodeWithTag("dashboard_list").performScrollToNode(hasTestTag(tag))

    @Test
    fun berandaShowsTheChildCountsAnInvoiceAndAPost() {
        openBeranda()
        compose.onNodeWithText("Aisyah Putri").assertExists()
        compose.onNodeWithText("Casa Bintang").assertExists()
        // Two of the stand-in's four invoices are unpaid, and it holds 25 posts.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("25").assertExists()
        // performScrollToNode throws when nothing matches, so each scroll here also asserts that
        // the text is in the list.
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText("Kegiatan Akhir Tahun"))
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText("Rp 250.000"))
        compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText("Perayaan Akhir Tahun"))
    }

    @Test
    fun movingToAnotherMonthShowsThatMonthsAttendance() {
        openBeranda()
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the +1 puts the current month in the same year*12 +
        // month-number form as the target. Two months after the target this gives 2 clicks; in the
        // target month itself it gives 0, and repeat does nothing.
        val monthsBackToNovember2026 = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 - (2026 * 12 + 11)
        repeat(monthsBackToNovember2026) {
            scrollTo("attendance_prev_month")
            compose.onNodeWithTag("attendance_prev_month").performClick()
        }
        compose.waitForText("November 2026")
        // Built with formatDate, so the expected text uses the same Indonesian month abbreviation
        // the screen shows.
        val firstRecord = Formatters.formatDate("2026-11-03")
        // runCatching turns the scroll's exception into false, so the check can be repeated until
        // the month's records have loaded.
        compose.waitFor(firstRecord) {
            runCatching { compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText(firstRecord)) }.isSuccess
        }

        scrollTo("attendance_prev_month")
        compose.onNodeWithTag("attendance_prev_month").performClick()
        compose.waitForText("Oktober 2026")
        compose.waitFor("no records") {
            runCatching { compose.onNodeWithTag("dashboard_list").performScrollToNode(hasText("Tidak ada data absensi bulan ini.")) }.isSuccess
        }
    }

    @Test
    fun aLateAnswerForAnEarlierMonthDoesNotReplaceTheChosenMonth() {
        // There is no UI here, so the login goes through AuthRepository directly, and last()
        // collects the flow to its final value.
        runBlocking { AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager).login(EMAIL, PASSWORD).last() }
        // November's attendance answers a second after December's.
        val api = object : ApiService by RetrofitClient.apiService {
            // The object delegates every other call to RetrofitClient.apiService. The delay runs
            // after the real answer arrives, so November's result is returned late, not fetched
            // late.
            override suspend fun getAttendance(page: Int?, perPage: Int?, month: Int?, year: Int?, status: String?, startDate: String?, endDate: String?) =
                RetrofitClient.apiService.getAttendance(page, perPage, month, year, status, startDate, endDate).also { if (month == 11) delay(1000) }
        }
        val viewModel = DashboardViewModel(DashboardRepository(api))
        viewModel.loadAttendance(11, 2026)
        viewModel.loadAttendance(12, 2026)
        compose.waitFor("December") { viewModel.attendanceState.value.data?.isNotEmpty() == true }
        // Sleeping past the one-second delay lets the late November answer land before the check,
        // yet every record must still belong to December.
        Thread.sleep(1500)
        settle(3)
        assertTrue(viewModel.attendanceState.value.data!!.all { it.tanggal!!.startsWith("2026-12") })
    }

    @Test
    fun tappingAPostOpensItsDetail() {
        openBeranda()
        scrollTo("dashboard_post_24")
        compose.onNodeWithTag("dashboard_post_24").performClick()
        compose.waitForTag("post_detail_back_button")
        compose.waitForText("Merangkai Huruf Nama")
    }

    @Test
    fun theTagihanShortcutAndTheBottomBarReachEveryTab() {
        openBeranda()
        scrollTo("dashboard_see_invoices")
        // The shortcut must open the invoice list. Each bottom-bar tab is then checked by a tag or
        // heading it shows, ending back on Beranda.
        compose.onNodeWithTag("dashboard_see_invoices").performClick()
        compose.waitForText("Daftar Tagihan & SPP")

        compose.onNodeWithTag("nav_tab_postingan").performClick()
        compose.waitForTag("posts_search")
        compose.onNodeWithTag("nav_tab_profil").performClick()
        compose.waitForTag("profile_list")
        compose.onNodeWithTag("nav_tab_tagihan").performClick()
        compose.waitForText("Daftar Tagihan & SPP")
        compose.onNodeWithTag("nav_tab_beranda").performClick()
        compose.waitForTag("dashboard_list")
    }
}
