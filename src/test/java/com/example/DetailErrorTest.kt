/*
 * Opens the post and invoice detail screens for ids the server does not know. Each test expects
 * the not-found message, and expects it again after the retry button is pressed.
 */
package com.example

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.repository.AuthRepository
import com.example.ui.invoices.InvoiceDetailScreen
import com.example.ui.posts.PostDetailScreen
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailErrorTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    /**
     * createComposeRule hosts content itself, so each test calls setContent with one screen
     * instead of launching the app.
     */
    @get:Rule(order = 1) val compose = createComposeRule()

    @Before
    fun logIn() = runBlocking {
        AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager).login(EMAIL, PASSWORD).last()
        Unit
    }

    @Test
    fun aPostThatDoesNotExistShowsTheServersMessageWithARetry() {
        compose.setContent { PostDetailScreen(postId = "999", onBack = {}) }
        compose.waitForText("Postingan tidak ditemukan")
        compose.onNodeWithText("Coba Lagi").performClick()
        compose.waitForText("Postingan tidak ditemukan")
    }

    @Test
    fun anUnknownInvoiceShowsTheServersMessageWithARetry() {
        compose.setContent { InvoiceDetailScreen(noNota = "INV-0000", onBack = {}) }
        compose.waitForText("Tagihan tidak ditemukan")
        compose.onNodeWithText("Muat Ulang").performClick()
        compose.waitForText("Tagihan tidak ditemukan")
    }
}
