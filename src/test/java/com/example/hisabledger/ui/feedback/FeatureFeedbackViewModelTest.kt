/*
 * Checks the guards of submit in order: no signed-in user, then text that is too short once
 * trimmed, then a success. A successful submit stores a trimmed suggestion under the user's uid
 * and runs the trailing callback once.
 */
package com.example.hisabledger.ui.feedback

import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFeedbackViewModelTest : ViewModelTest() {
    @Test fun onlyASignedInUserWithRealTextSubmits() = runBlocking {
        val vm = FeatureFeedbackViewModel(graph.monetizationRepository, graph.authRepository).kept()
        var submitted = 0
        vm.submit("أضف تقارير شهرية", "1.0", "feature", false, null) { submitted++ }
        // With no one signed in, the refusal is set at once.
        assertEquals("يرجى تسجيل الدخول بحسابك لإرسال اقتراح أو بلاغ", vm.message.value)

        val uid = graph.authRepository.signUp("a@mail.example", "secret1").getOrThrow().uid
        // Two letters after trimming are refused, and the callback does not run, so the count only
        // reaches 1 below.
        vm.submit("  ab ", "1.0", "feature", false, null) { submitted++ }
        assertEquals("يرجى كتابة تفاصيل أوضح", vm.message.value)
        vm.submit(" أضف تقارير شهرية ", "1.0", "feature", false, null) { submitted++ }
        vm.message.await { it == "شكراً لك! تم الإرسال بنجاح." }
        // The callback runs just after the message is set, on the ViewModel's side.
        waitUntil { submitted == 1 }
        val suggestion = vm.suggestions.await { it.isNotEmpty() }.single()
        // The account's email is saved as the author name.
        assertEquals(listOf(uid, "a@mail.example", "أضف تقارير شهرية"), listOf(suggestion.uid, suggestion.authorName, suggestion.text))
    }
}
