/*
 * Checks the Tagihan tab: filtering invoice cards with the status chips, and one invoice's detail
 * with its lines, total and copy button. Cards are found by the invoice_card_ tag plus the invoice
 * number.
 */
package com.example

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Matches any node exposing a vertical scroll range. onNode demands exactly one match, so each
     * screen it is used on needs a single vertical scroller.
     */
    private val verticalList = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    private fun openTagihan() {
        launchApp()
        compose.logIn()
        compose.waitForTag("nav_tab_tagihan")
        compose.onNodeWithTag("nav_tab_tagihan").performClick()
        compose.waitForTag("invoice_card_INV-2026-1201")
    }

    private fun card(noNota: String) = compose.onNodeWithTag("invoice_card_$noNota")

    @Test
    fun theFilterChipsNarrowTheInvoices() {
        openTagihan()
        // performScrollToNode fails when no card matches, so this confirms the card is in the
        // unfiltered list before any chip is pressed.
        compose.onNode(verticalList).performScrollToNode(hasTestTag("invoice_card_INV-2026-1001"))

        compose.onNodeWithText("Belum Lunas").performClick()
        compose.waitForTag("invoice_card_INV-2026-1202")
        card("INV-2026-1201").assertExists()
        card("INV-2026-1101").assertDoesNotExist()
        card("INV-2026-1001").assertDoesNotExist()

        // onNodeWithText matches whole text by default, so this picks the chip reading exactly
        // Lunas and not Belum Lunas.
        compose.onNodeWithText("Lunas").performClick()
        compose.waitForTag("invoice_card_INV-2026-1101")
        card("INV-2026-1001").assertExists()
        card("INV-2026-1201").assertDoesNotExist()
        card("INV-2026-1202").assertDoesNotExist()
    }

    @Test
    fun anInvoicesDetailShowsItsLinesAndTotalAndCopiesTheAccountNumber() {
        openTagihan()
        card("INV-2026-1201").performClick()
        compose.waitForTag("invoice_total")
        compose.onNodeWithText("SPP Bulanan").assertExists()
        compose.onNodeWithText("Katering").assertExists()
        compose.onNodeWithText("Rp 450.000").assertExists()
        // assertTextEquals compares the node's full text, here with dots as thousand separators.
        compose.onNodeWithTag("invoice_total").assertTextEquals("Rp 1.950.000")

        compose.onNode(verticalList).performScrollToNode(hasTestTag("copy_account_button"))
        compose.onNodeWithTag("copy_account_button").performClick()
        compose.waitForText("Nomor rekening berhasil disalin!")
        val clipboard = LittleHomeApp.getInstance().getSystemService(ClipboardManager::class.java)!!
        val accountNumber = LittleHomeApp.getInstance().getString(R.string.payment_account_number)
        // The expected number comes from the payment_account_number resource, so the check follows
        // whatever value that resource holds.
        assertEquals(accountNumber, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
