/*
 * Runs the feedback screen through the app against the test graph's auth and Firestore. Each test
 * creates an account before launch and reaches the screen from the home feedback action. Results
 * are checked on screen and in the feedback collection. That collection holds one document per
 * suggestion, with a voterUids list for its votes.
 */
package com.example.hisabledger.ui.feedback

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.R
import com.example.hisabledger.ScreenTest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class FeatureFeedbackScreenTest : ScreenTest() {
    @Test fun aSignedInUsersSuggestionIsSubmitted() {
        // Creating the account signs that user in, which the submit step needs.
        runBlocking { graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await().user!!.uid }
        launchAsGuest().use {
            shows("Settings")
            compose.onNodeWithContentDescription(app.getString(R.string.home_action_feedback)).performClick()
            compose.onNodeWithText("Describe your idea").performTextInput("Dark mode for reports")
            compose.onNodeWithText("Send").performClick()
            shows("شكراً لك! تم الإرسال بنجاح.")
        }
        // Exactly one document in the collection means the suggestion was stored once.
        assertEquals(1, runBlocking { graph.firestore.collection("feedback").get().await().documents.size })
    }

    // The suggestions list below the form is laid out only on a tall screen.
    @Config(qualifiers = "w411dp-h2000dp")
    @Test fun aVoteCountsOncePerUserAndASecondTapTakesItBack() {
        val uid = runBlocking {
            // Seeds a suggestion from another uid before the app starts, so the screen opens with
            // one existing vote.
            graph.monetizationRepository.submitFeatureSuggestion("u0", "Omar", "Export to PDF", "1.0", "feature", false, null)
            graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await().user!!.uid
        }
        val vote = app.getString(R.string.feature_vote)
        launchAsGuest().use {
            shows("Settings")
            compose.onNodeWithContentDescription(app.getString(R.string.home_action_feedback)).performClick()
            // The author's own vote is the first.
            shows("1 $vote")
            // performScrollTo brings the count on screen before the click, since the list sits
            // below the form.
            compose.onNodeWithText("1 $vote").performScrollTo().performClick()
            shows("2 $vote")
            val voters = runBlocking { graph.firestore.collection("feedback").get().await().documents.single().get("voterUids") }
            // The new voter's uid is appended after the author's, in that order.
            assertEquals(listOf("u0", uid), voters)
            // A second tap by the same user removes that vote again, taking the count back to 1.
            compose.onNodeWithText("2 $vote").performScrollTo().performClick()
            shows("1 $vote")
        }
    }
}
