/*
 * Exercises the Postingan tab and post detail: paging and search in the list; the detail's media,
 * chips, rows and comments; and sending comments. Two tests read the StandInRule's stub to confirm
 * what was stored. One test builds PostDetailViewModel directly after a repository login and
 * inspects its state flows without a screen.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.data.repository.AuthRepository
import com.example.ui.posts.PostDetailViewModel
import com.example.util.Resource
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostsTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun openPostingan() {
        launchApp()
        compose.logIn()
        compose.waitForTag("nav_tab_postingan")
        compose.onNodeWithTag("nav_tab_postingan").performClick()
        compose.waitForTag("posts_list")
    }

    private fun openPost24() {
        openPostingan()
        compose.onNodeWithTag("post_card_24").performClick()
        compose.waitForText("Bu Ratna")
    }

    // The detail's list, not the media pager inside it.
    private val detailList = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /**
     * Scrolls the detail's single vertical list until a node with the tag is composed, so it can
     * be found by tag.
     */
    private fun scrollDetailTo(tag: String) = compose.onNode(detailList).performScrollToNode(hasTestTag(tag))

    @Test
    fun reachingTheEndLoadsTheNextPageWithNoPostTwice() {
        openPostingan()
        compose.onNodeWithText("Perayaan Akhir Tahun").assertExists()
        // The first page holds 20 of the stand-in's 25 posts; the oldest is on the second.
        compose.onNodeWithTag("posts_list").performScrollToIndex(19)
        // Index 19 is the twentieth row, the end of the first page. The scroll to the second-page
        // title throws until that page has arrived, so it is retried.
        compose.waitFor("second page") {
            runCatching { compose.onNodeWithTag("posts_list").performScrollToNode(hasText("Belajar Menanam Sayur")) }.isSuccess
        }
        // Indices 0 to 24 cover 25 rows, so reaching 24 while 25 fails shows that exactly 25 posts
        // are listed and none repeats.
        compose.onNodeWithTag("posts_list").performScrollToIndex(24)
        assertTrue(runCatching { compose.onNodeWithTag("posts_list").performScrollToIndex(25) }.isFailure)
    }

    @Test
    fun theSearchBoxNarrowsTheShownPosts() {
        openPostingan()
        compose.onNodeWithTag("posts_search").performTextInput("planet")
        // The lowercase query is expected to match the capitalised title, and any title that does
        // not match must disappear.
        compose.waitForText("Mengenal Planet")
        compose.onNodeWithText("Perayaan Akhir Tahun").assertDoesNotExist()
    }

    @Test
    fun aPostsDetailShowsItsChipsDescriptionRowsAndComments() {
        openPost24()
        compose.onNodeWithContentDescription("Media 1").assertExists()
        // The counter reads 1/2, so the first of two media items is showing.
        compose.onNodeWithText("1/2").assertExists()
        compose.onNodeWithText("Casa").assertExists()
        compose.onNodeWithText("Bu Ratna").assertExists()
        compose.onNode(detailList).performScrollToNode(hasText("Area: "))
        compose.onNodeWithText("Bahasa").assertExists()
        compose.onNode(detailList).performScrollToNode(hasText("Catatan: "))
        compose.onNodeWithText("Ananda mengikuti kegiatan & berdiskusi dengan teman.").assertExists()
        scrollDetailTo("comment_input")
        compose.onNodeWithText("Ananda sangat antusias hari ini.").assertExists()
    }

    @Test
    fun aPostWithNoCommentsEndsWithAnEmptyList() {
        runBlocking { AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager).login(EMAIL, PASSWORD).last() }
        // The test waits for the detail to succeed and for comments to leave Loading. It then
        // requires a Success with an empty list, not an Error.
        val viewModel = PostDetailViewModel("25")
        compose.waitFor("detail") { viewModel.postDetailState.value is Resource.Success }
        compose.waitFor("comments") { viewModel.commentsState.value !is Resource.Loading }
        assertTrue(viewModel.commentsState.value is Resource.Success && viewModel.commentsState.value.data!!.isEmpty())
    }

    @Test
    fun aSentCommentShowsAndTheServerHoldsIt() {
        openPost24()
        scrollDetailTo("comment_input")
        compose.onNodeWithTag("comment_input").performTextInput("Terima kasih, Bu!")
        compose.onNodeWithTag("comment_send_button").performClick()
        compose.waitForText("Terima kasih, Bu!")
        // Post 24 starts with one comment, so a count of two means the sent comment was stored;
        // the next line checks that it was stored last.
        compose.waitFor("stored comment") { standIn.stub.post("24")!!.comments.size == 2 }
        assertEquals("Terima kasih, Bu!", standIn.stub.post("24")!!.comments.last().content)
        // After the re-fetch the comment is the server's, under the parent's name.
        compose.waitForText("Budi Santoso")
    }

    @Test
    fun aBlankCommentPostsNothing() {
        openPost24()
        scrollDetailTo("comment_input")
        compose.onNodeWithTag("comment_input").performTextInput("   ")
        compose.onNodeWithTag("comment_send_button").performClick()
        // After settle(20), post 24 must still hold its single comment, so text made only of
        // spaces sends nothing.
        settle(20)
        assertEquals(1, standIn.stub.post("24")!!.comments.size)
    }
}
