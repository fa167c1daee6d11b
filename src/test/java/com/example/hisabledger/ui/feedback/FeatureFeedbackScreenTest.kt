package com.example.hisabledger.ui.feedback

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.R
import com.example.hisabledger.ScreenTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test

class FeatureFeedbackScreenTest : ScreenTest() {
    @Test fun aSuggestionIsSubmittedVotedOnceAndTheSecondVoteTakesItBack() {
        val uid = runBlocking { graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await().user!!.uid }
        launchAsGuest().use {
            shows("Settings")
            compose.onNodeWithContentDescription(app.getString(R.string.home_action_feedback)).performClick()
            compose.onNodeWithText("Feedback input hint feature").performTextInput("Dark mode for reports")
            compose.onNodeWithText("Send").performClick()
            shows("شكراً لك! تم الإرسال بنجاح.")
            // The list sits below the form: scroll to the card once it has arrived.
            compose.waitUntil(5_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("0 votes")) }.isSuccess }
            compose.onNodeWithText("0 votes").performClick()
            shows("1 votes")
            assertEquals(listOf(uid), runBlocking { graph.monetizationRepository.observeFeatureSuggestions().first().single().voterUids })
            compose.onNodeWithText("1 votes").performClick()
            shows("0 votes")
        }
        assertEquals(0, runBlocking { graph.monetizationRepository.observeFeatureSuggestions().first().single().votesCount })
    }
}
