package com.example

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasTestTag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartLoginLogoutTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun rightPasswordOpensBerandaAndTheSessionSurvivesARestart() {
        val first = launchApp()
        compose.logIn()
        compose.waitForText("Aisyah Putri")
        // Closing the first activity and launching a new one shows that the session is read back
        // from storage, not kept on screen.
        first.close()

        launchApp()
        compose.waitForText("Aisyah Putri")
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        launchApp()
        compose.logIn(password = "salah")
        compose.waitForText("Email atau password salah")
        compose.onNodeWithTag("login_button").assertExists()
    }

    @Test
    fun withNoServerLoginShowsTheConnectionFailure() {
        launchApp()
        standIn.stub.stop()
        compose.logIn()
        compose.waitForText("Gagal terhubung ke server: ", substring = true)
    }

    @Test
    fun logoutReturnsToLoginAndARestartStaysThere() {
        val first = launchApp()
        compose.logIn()
        compose.waitForTag("nav_tab_profil")
        compose.onNodeWithTag("nav_tab_profil").performClick()
        compose.waitForTag("profile_list")
        compose.onNodeWithTag("profile_list").performScrollToNode(hasTestTag("logout_button"))
        compose.onNodeWithTag("logout_button").performClick()
        compose.waitForTag("login_button")
        first.close()

        launchApp()
        compose.waitForTag("login_button")
    }
}
