package com.example.hisabledger.ui.feedback

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.R
import com.example.hisabledger.ScreenTest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test

class FeatureFeedbackScreenTest : ScreenTest() {
    @Test fun aSignedInUsersSuggestionIsSubmitted() {
        runBlocking { graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await().user!!.uid }
        launchAsGuest().use {
            shows("Settings")
            compose.onNodeWithContentDescription(app.getString(R.string.home_action_feedback)).performClick()
            compose.onNodeWithText("Feedback input hint feature").performTextInput("Dark mode for reports")
            compose.onNodeWithText("Send").performClick()
            shows("شكراً لك! تم الإرسال بنجاح.")
        }
        assertEquals(1, runBlocking { graph.firestore.collection("feedback").get().await().documents.size })
    }
}
