package com.example.hisabledger.ui.feedback

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.ui.monetization.PlanFlowTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test

class FeatureFeedbackScreenTest : PlanFlowTest() {
    @Test fun aSuggestionIsSubmittedVotedOnceAndTheSecondVoteTakesItBack(): Unit = runBlocking {
        val uid = graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await().user!!.uid
        graph.settings.setIsOnboardingCompleted(true)
        launch().use {
            openMyPlan()
            compose.onNodeWithText("پشنهاد/گزارش").performScrollTo().performClick()
            compose.onNodeWithText("Feedback input hint feature").performTextInput("Dark mode for reports")
            compose.onNodeWithText("Send").performClick()
            shows("شكراً لك! تم الإرسال بنجاح.")
            shows("0 votes")
            compose.onNodeWithText("0 votes").performScrollTo().performClick()
            shows("1 votes")
            assertEquals(listOf(uid), graph.monetizationRepository.observeFeatureSuggestions().first().single().voterUids)
            compose.onNodeWithText("1 votes").performClick()
            shows("0 votes")
        }
        assertEquals(0, graph.monetizationRepository.observeFeatureSuggestions().first().single().votesCount)
    }
}
