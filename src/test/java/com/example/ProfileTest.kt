/*
 * Covers the Profil tab: the parent's, child's and contacts' data in profile_list, and the
 * change-password form. The form test steps through each check in turn, then a server rejection,
 * then a successful change. It ends by logging in through AuthRepository to confirm that the
 * server took the new password.
 */
package com.example

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasTestTag
import com.example.data.repository.AuthRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun openProfil() {
        launchApp()
        compose.logIn()
        compose.waitForTag("nav_tab_profil")
        compose.onNodeWithTag("nav_tab_profil").performClick()
        compose.waitForTag("profile_list")
    }

    /**
     * performTextInput adds to what a field already holds, so each field is cleared first;
     * otherwise repeated calls would join old and new values. Fields are filled in the order old,
     * new, confirm, and then the form is submitted.
     */
    private fun fill(old: String, new: String, confirm: String) {
        for ((tag, value) in listOf("old_password" to old, "new_password" to new, "confirm_password" to confirm)) {
            compose.onNodeWithTag(tag).performTextClearance()
            compose.onNodeWithTag(tag).performTextInput(value)
        }
        compose.onNodeWithTag("submit_change_password").performClick()
    }

    @Test
    fun profilShowsTheParentsAndTheFamilysData() {
        openProfil()
        // These values are expected without scrolling, so assertExists is enough. The contacts
        // below must be scrolled to before they are composed.
        for (text in listOf("budi@sekolah.test", "081234567890", "Jl. Melati No. 5, Bandung", "Aisyah Putri", "Casa Bintang")) {
            compose.onNodeWithText(text).assertExists()
        }
        for (text in listOf("Siti Aminah", "081300000001", "Budi Santoso", "081300000002", "Rina Lestari", "081300000003")) {
            compose.onNodeWithTag("profile_list").performScrollToNode(hasText(text))
        }
    }

    @Test
    fun changingThePasswordChecksItsFieldsThenAsksTheServer() {
        openProfil()
        compose.onNodeWithTag("profile_list").performScrollToNode(hasTestTag("change_password_button"))
        compose.onNodeWithTag("change_password_button").performClick()
        compose.waitForTag("submit_change_password")

        // The old password given here is wrong, so the server's answer would differ from each check's.
        compose.onNodeWithTag("submit_change_password").performClick()
        // Each step fixes one fault in turn: empty fields, then a four-character new password,
        // then a confirmation one letter off, then a valid form with a wrong old password.
        compose.waitForText("Semua bidang kata sandi wajib diisi")
        fill("salah", "abcd", "abcd")
        compose.waitForText("Password baru minimal 5 karakter")
        fill("salah", "abcde", "abcdf")
        compose.waitForText("Konfirmasi password tidak cocok dengan password baru")
        fill("salah", "abcde", "abcde")
        compose.waitForText("Password lama salah")

        // After the toggle, the icon's content description is expected to read Sembunyikan.
        compose.onNodeWithTag("new_password_toggle").performClick()
        compose.onNodeWithContentDescription("Sembunyikan").assertExists()
        fill(PASSWORD, "baru12345", "baru12345")
        compose.waitForText("Password berhasil diubah")

        val auth = AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager)
        // The new password must now log in and the original PASSWORD must fail, so the change took
        // effect on the server, not only on screen.
        runBlocking {
            assertTrue(auth.login(EMAIL, "baru12345").last() is Resource.Success)
            assertTrue(auth.login(EMAIL, PASSWORD).last() is Resource.Error)
        }
    }
}
