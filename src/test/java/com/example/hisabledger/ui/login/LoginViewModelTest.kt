/*
 * Exercises the login view model against the shared test graph's auth repository and settings,
 * plus a credential vault built over a fake Android keystore. Each test first creates an account
 * with signUp and then logs out, so it starts signed out with a known uid. The tests set fields
 * and call the click handlers, then read each result from loginEvent. Afterwards they check the
 * vault and the saved-account list to see what a login left behind. One test wraps the repository
 * in a delegating AuthRepository whose phone verification completes at once, without a code.
 */
package com.example.hisabledger.ui.login

import android.app.Activity
import com.example.hisabledger.FakeAndroidKeyStore
import com.example.hisabledger.data.CredentialVault
import com.example.hisabledger.data.SavedAccountMetadata
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.ui.ViewModelTest
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest : ViewModelTest() {
    private lateinit var vault: CredentialVault

    /**
     * The fake keystore is installed first, so the vault is built with it already in place; both
     * steps run before every test.
     */
    @Before fun vault() {
        FakeAndroidKeyStore.install()
        vault = CredentialVault(graph.context)
    }

    private fun viewModel() = LoginViewModel(graph.authRepository, graph.settings, vault).kept()

    /**
     * Logging out after signUp matters: a view model that finds a current user sends it straight
     * to the main screen, as the last check of the saved-account test shows.
     */
    private fun account(email: String, password: String): String = runBlocking {
        graph.authRepository.signUp(email, password).getOrThrow().uid.also { graph.authRepository.logout() }
    }

    @Test fun forgotPasswordAsksForAnEmailBeforeCallingTheRepository() = runBlocking {
        account("a@mail.example", "secret1")
        val vm = viewModel()
        var closed = 0
        // A whitespace-only email is refused with an error event, and the close callback isn't
        // called.
        vm.onForgotPassword("  ") { closed++ }
        assertEquals(LoginEvent.ShowError("يرجى إدخال البريد الإلكتروني"), vm.loginEvent.await())
        // An address with no account also ends in ShowError, and the dialog stays open.
        vm.onForgotPassword("nobody@mail.example") { closed++ }
        assertTrue(vm.loginEvent.await() is LoginEvent.ShowError)
        vm.onForgotPassword("a@mail.example") { closed++ }
        assertEquals(LoginEvent.ShowMessage("تم إرسال رابط إعادة تعيين كلمة المرور"), vm.loginEvent.await())
        // Only the third call, the reset for the existing account, closes the dialog, so the count
        // is 1 after three calls.
        assertEquals(1, closed)
    }

    @Test fun loginSavesTheAccountAndItsPasswordOnlyWhenItSucceeds() = runBlocking {
        val uid = account("a@mail.example", "secret1")
        val vm = viewModel()
        vm.email = "a@mail.example"
        vm.password = "wrong-1"
        // A wrong password fails, and nothing is written to the vault for this uid.
        vm.onLoginClick()
        assertTrue(vm.loginEvent.await() is LoginEvent.ShowError)
        assertNull(vault.getPassword(uid))

        // The same view model is used again, now with the right password.
        vm.password = "secret1"
        vm.onLoginClick()
        assertEquals(LoginEvent.NavigateToMainScreen, vm.loginEvent.await())
        assertEquals("secret1", vault.getPassword(uid))
        val saved = graph.settings.savedAccounts.await().single { it.uid == uid }
        // The saved name "a" equals the part of the email before the @, and the provider recorded
        // for an email login is "password".
        assertEquals(listOf(uid, "a", "a@mail.example", "password"), listOf(saved.uid, saved.name, saved.identifier, saved.provider))
    }

    @Test fun aSavedAccountSignsInWithItsVaultPasswordElseOnlyFillsTheEmail() = runBlocking {
        val uid = account("a@mail.example", "secret1")
        val saved = SavedAccountMetadata(uid, "a", "a@mail.example", null, "password")
        val vm = viewModel()
        // With nothing in the vault, the click only fills the email and leaves the password empty;
        // nobody is signed in.
        vm.onAccountClick(saved)
        assertEquals("a@mail.example", vm.email)
        assertEquals("", vm.password)
        assertNull(graph.authRepository.currentUser)

        // Once the vault holds the account's password, the same click signs in with it.
        vault.savePassword(uid, "secret1")
        vm.onAccountClick(saved)
        assertEquals(LoginEvent.NavigateToMainScreen, vm.loginEvent.await())
        assertEquals(uid, graph.authRepository.currentUser?.uid)
        // A user already signed in goes straight on.
        assertEquals(LoginEvent.NavigateToMainScreen, viewModel().loginEvent.await())
    }

    @Test fun aNumberThePlatformVerifiesAtOnceSignsInWithItsCredential() = runBlocking {
        val uid = account("p@mail.example", "secret1")
        // The override below compares credentials with ===, so only this exact object signs in;
        // any other credential gets a failure.
        val ready = PhoneAuthProvider.getCredential("v1", "123456")
        // The platform verifies the number without a code; its credential stands for the account.
        val instant = object : AuthRepository by graph.authRepository {
            override fun linkPhoneNumber(
                phoneNumber: String, activity: Activity,
                onCodeSent: (String, PhoneAuthProvider.ForceResendingToken) -> Unit,
                onVerificationCompleted: (PhoneAuthCredential) -> Unit, onVerificationFailed: (Exception) -> Unit
            ) = onVerificationCompleted(ready)
            override suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential) =
                if (credential === ready) graph.authRepository.login("p@mail.example", "secret1") else Result.failure(Exception("wrong"))
        }
        val vm = LoginViewModel(instant, graph.settings, vault).kept()
        // With a number set, startPhoneVerification reaches the overridden linkPhoneNumber, which
        // hands back the ready credential at once.
        vm.purePhoneNumber = "777000111"
        vm.startPhoneVerification(Robolectric.buildActivity(Activity::class.java).get())
        assertEquals(LoginEvent.NavigateToMainScreen, vm.loginEvent.await())
        // The saved account is written only after sign-in completes, so this waits until the list
        // is no longer empty.
        assertEquals(uid, graph.settings.savedAccounts.await { it.isNotEmpty() }.single().uid)
    }
}
