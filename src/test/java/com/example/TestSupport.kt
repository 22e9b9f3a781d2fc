package com.example

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.PortalStub

const val EMAIL = "budi@sekolah.test"
const val PASSWORD = "rahasia123"

/** Starts a fresh API stand-in on the port that the base-URL setting names, and empties the stored session. */
class StandInRule(private val accessLifetimeSeconds: Long? = null) : ExternalResource() {
    lateinit var stub: PortalStub

    override fun before() {
        stub = PortalStub(File("stubs/portal-data.json"), accessLifetimeSeconds).start(Integer.getInteger("stub.port"))
        runBlocking { LittleHomeApp.getInstance().tokenManager.clear() }
    }

    override fun after() {
        launched.forEach { it.close() }
        launched.clear()
        stub.stop()
    }
}

private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/** Starts the app as its launcher does; the activity is closed when the test ends. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { launched += it }

/** Lets the main looper's clock and the app's network threads run for a moment. */
fun settle(steps: Int = 1) = repeat(steps) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** Lets the app run until [found] holds. */
fun ComposeTestRule.waitFor(what: String, timeoutMs: Long = 20_000, found: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!found()) {
        if (System.currentTimeMillis() > end) throw AssertionError("Not shown in time: $what")
        settle()
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitFor(text) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForTag(tag: String) =
    waitFor(tag) { onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.logIn(email: String = EMAIL, password: String = PASSWORD) {
    waitForTag("login_button")
    onNodeWithTag("login_identifier").performTextInput(email)
    onNodeWithTag("login_password").performTextInput(password)
    onNodeWithTag("login_button").performClick()
}
