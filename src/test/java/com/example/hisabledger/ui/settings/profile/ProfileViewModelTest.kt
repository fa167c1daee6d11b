/*
 * Tests ProfileViewModel on the test graph with a credential vault over a fake Android keystore.
 * The tests cover password change checks and storage, switching accounts with or without a stored
 * password, and phone linking through a stubbed AuthRepository. Results that arrive later are
 * awaited either through a callback that completes a CompletableDeferred, bounded by a timeout, or
 * by polling the ViewModel's state.
 */
package com.example.hisabledger.ui.settings.profile

import android.app.Activity
import com.example.hisabledger.FakeAndroidKeyStore
import com.example.hisabledger.data.CredentialVault
import com.example.hisabledger.data.SavedAccountMetadata
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import com.example.hisabledger.ui.ViewModelTest
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest : ViewModelTest() {
    private lateinit var vault: CredentialVault

    /**
     * The fake keystore is installed before each test's vault is built, so the vault's keys live
     * in it.
     */
    @Before fun vault() {
        FakeAndroidKeyStore.install()
        vault = CredentialVault(graph.context)
    }

    /**
     * The AuthRepository is a parameter so a test can pass a stub; it defaults to the graph's
     * repository.
     */
    private fun viewModel(auth: AuthRepository = graph.authRepository) = with(graph) {
        ProfileViewModel(
            settings, auth,
            StopRealtimeSyncUseCase(contactRepository, transactionRepository, sectionRepository, recurringRepository, productRepository, projectRepository),
            vault, context
        ).kept()
    }

    @Test fun aNewPasswordIsCheckedHereThenKeptInTheVault() = runBlocking {
        val uid = graph.authRepository.signUp("a@mail.example", "secret1").getOrThrow().uid
        val vm = viewModel()
        vm.newPassword = "abc"
        vm.confirmNewPassword = "abc"
        // A 3 character password is refused locally, before any call to auth.
        vm.changePassword {}
        assertEquals("Password too short", vm.passwordChangeError)
        vm.newPassword = "secret2"
        // secret2 against the confirmation abc is refused as a mismatch.
        vm.changePassword {}
        assertEquals("Passwords do not match", vm.passwordChangeError)

        vm.confirmNewPassword = "secret2"
        // A wrong current password fails at the auth service, so nothing may be saved in the vault
        // for this uid.
        vm.currentPassword = "wrong-1"
        vm.changePassword {}
        // The state is polled until loading has ended with an error set.
        waitUntil { !vm.isPasswordChangeLoading && vm.passwordChangeError != null }
        assertNull(vault.getPassword(uid))

        vm.currentPassword = "secret1"
        val done = CompletableDeferred<Unit>()
        vm.changePassword { done.complete(Unit) }
        // The wait is bounded to 10 seconds so that a lost callback fails the test instead of
        // hanging it.
        withTimeout(10_000) { done.await() }
        assertTrue(vm.isPasswordChangeSuccess)
        assertEquals("secret2", vault.getPassword(uid))
    }

    @Test fun switchingUsesTheVaultPasswordElseAsksForOne() = runBlocking {
        val a = graph.authRepository.signUp("a@mail.example", "secret1").getOrThrow().uid
        // The second signup leaves b signed in, so switching to a is a real change of user.
        graph.authRepository.logout()
        val b = graph.authRepository.signUp("b@mail.example", "secret2").getOrThrow().uid
        val accountA = SavedAccountMetadata(a, "Ahmed", "a@mail.example", null, "password", "a@mail.example")
        val vm = viewModel()

        // The vault holds no password for a yet, so the ViewModel asks for one by setting the
        // pending account instead of signing in.
        vm.switchToAccount(accountA) {}
        assertEquals(accountA, vm.pendingPasswordSwitchAccount)
        // A phone-only account cannot be switched to with a password, so an error is set and b
        // stays signed in.
        vm.switchToAccount(SavedAccountMetadata("p1", "P", "+967777000111", null, "phone")) {}
        assertEquals("يرجى إعادة التحقق من رقم الهاتف أو ربط بريد إلكتروني", vm.switchAccountError)
        assertEquals(b, graph.authRepository.currentUser?.uid)

        // With the password saved, the switch signs a in and copies the saved name into both the
        // ViewModel and the settings.
        vault.savePassword(a, "secret1")
        val done = CompletableDeferred<Unit>()
        vm.switchToAccount(accountA) { done.complete(Unit) }
        withTimeout(10_000) { done.await() }
        assertEquals(a, graph.authRepository.currentUser?.uid)
        assertEquals("Ahmed", vm.name.value)
        assertEquals("Ahmed", graph.settings.userName.first())
    }

    @Test fun aNumberThePlatformVerifiesAtOnceIsLinkedWithItsCredential() = runBlocking {
        graph.authRepository.signUp("a@mail.example", "secret1").getOrThrow()
        val ready = PhoneAuthProvider.getCredential("v1", "123456")
        val linked = mutableListOf<PhoneAuthCredential>()
        // Everything is delegated to the real repository except two calls. Verification completes
        // at once with a ready credential, and each credential passed to linking is recorded.
        val instant = object : AuthRepository by graph.authRepository {
            override fun linkPhoneNumber(
                phoneNumber: String, activity: Activity,
                onCodeSent: (String, PhoneAuthProvider.ForceResendingToken) -> Unit,
                onVerificationCompleted: (PhoneAuthCredential) -> Unit, onVerificationFailed: (Exception) -> Unit
            ) = onVerificationCompleted(ready)
            override suspend fun linkPhoneCredential(credential: PhoneAuthCredential) =
                Result.success(currentUser!!).also { linked += credential }
        }
        val vm = viewModel(instant)
        // The number is set without a country prefix.
        vm.pureLinkPhoneNumber = "777000111"
        vm.startLinkPhoneVerification(Robolectric.buildActivity(Activity::class.java).get())
        waitUntil { vm.isLinkSuccess }
        assertEquals(listOf(ready), linked)
        // A successful link clears the entered number.
        assertEquals("", vm.pureLinkPhoneNumber)
    }
}
