/*
 * Drives the profile page, reached from settings, through MainActivity. It covers switching to a
 * saved account with a wrong password, renaming the user, and signing out after signing up. Each
 * test seeds auth or settings before launch, and checks the stored result once the scenario has
 * closed where persistence matters.
 */
package com.example.hisabledger.ui.settings.profile

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.data.SavedAccountMetadata
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The profile page, opened from settings. */
class ProfileScreenTest : ScreenTest() {
    /**
     * Opens settings from home and then Profile, using the profile row's subtitle and the Logout
     * button as signs that each page is shown.
     */
    private fun openProfile() {
        shows("Settings")
        compose.onNodeWithText("Settings").performClick()
        shows("Edit your personal information")
        compose.onNodeWithText("Profile").performClick()
        shows("Logout")
    }

    @Test fun aWrongPasswordOnSwitchingAccountIsRefused() {
        runBlocking {
            // Sam's account exists but is signed out, and a saved entry makes the profile list Sam
            // for switching.
            graph.auth.createUserWithEmailAndPassword("sam@mail.example", "secret1").await()
            graph.auth.signOut()
            graph.settings.addSavedAccount(SavedAccountMetadata("uid-sam", "Sam", "sam@mail.example", null, "password", "sam@mail.example"))
        }
        launchAsGuest().use {
            openProfile()
            shows("Sam")
            compose.onNodeWithText("Sam").performScrollTo().performClick()
            shows("Switch to account")
            // The password field is the only text input inside the dialog, which tells it apart
            // from the page's own fields.
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("wrong")
            compose.onNodeWithText("Confirm").performClick()
            shows("The password is invalid")
        }
    }

    @Test fun theNameIsChangedAndKept() {
        launchAsGuest().use {
            openProfile()
            // The Name field is found by its label, and its text is replaced rather than appended
            // to.
            compose.onNode(hasSetTextAction() and hasText("Name")).performTextReplacement("Sam")
            compose.onNodeWithText("Save").performClick()
            // Leaving and reopening Profile shows that the name was stored and not only held on
            // screen.
            pressBack()
            compose.onNodeWithText("Profile").performClick()
            shows("Sam")
        }
        assertEquals("Sam", runBlocking { graph.settings.userName.first() })
    }

    @Test fun signingOutAfterSigningUpLeadsToLogin() {
        // Onboarding is done and nobody is signed in, so the launch lands on the login screen.
        runBlocking { graph.settings.setIsOnboardingCompleted(true) }
        launch().use {
            shows("Continue as guest")
            compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("sam@mail.example")
            compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret1")
            compose.onNodeWithText("Sign up").performClick()
            openProfile()
            compose.onNodeWithText("Logout").performScrollTo().performClick()
            shows("Continue as guest")
            compose.waitForIdle()
            // This is checked again after idling, so a late navigation away from login would still
            // fail the test.
            shows("Continue as guest")
        }
        // Sign out must also clear the signed-in user.
        assertNull(graph.auth.currentUser)
    }
}
