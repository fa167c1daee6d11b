/*
 * Drives the two admin view models against the test graph's admin and monetization repositories,
 * and checks each save twice: in the exposed UI state and in the repository it writes to. Inputs
 * go in through the on...Changed setters before the save or publish call. Each view model is
 * registered with kept(). Refusals are asserted right after the call, together with an empty
 * store, so the view model must set them at once. Successful writes are awaited on the state until
 * a saving flag such as isSavingUpdate or isSavingBroadcast is false again, and only then is the
 * store read back.
 */
package com.example.hisabledger.ui.admin

import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminViewModelsTest : ViewModelTest() {
    @Test fun theUpdateConfigIsCheckedThenWrittenTrimmed() = runBlocking {
        val vm = AdminDashboardViewModel(graph.adminRepository).kept()
        vm.onUpdateVersionCodeChanged("42")
        vm.onUpdateVersionNameChanged(" 2.1 ")
        vm.saveUpdateConfig()
        // Only the version code and name are set at this point, so the save is refused without an
        // await and nothing reaches the repository.
        assertEquals("يرجى إدخال رقم الإصدار وكوده ورابط التحميل", vm.uiState.value.snackbarMessage)
        assertNull(graph.adminRepository.getUpdateInfo())

        vm.consumeSnackbar()
        vm.onUpdateDownloadUrlChanged(" http://127.0.0.1/app.apk ")
        // A non-numeric minimum code does not block the save. The assertion below expects it
        // stored as 0, while the padded name and URL come back trimmed.
        vm.onMinRequiredVersionCodeChanged("x")
        vm.saveUpdateConfig()
        vm.uiState.await { it.snackbarMessage == "تم حفظ ونشر بيانات التحديث بنجاح!" && !it.isSavingUpdate }
        val info = graph.adminRepository.getUpdateInfo()!!
        assertEquals(listOf(42L, "2.1", 0L, "http://127.0.0.1/app.apk"),
            listOf(info.latestVersionCode, info.latestVersionName, info.minRequiredVersionCode, info.downloadUrl))
    }

    @Test fun aBroadcastNeedsTitleAndTextAndIsDeactivatedInPlace() = runBlocking {
        val vm = AdminDashboardViewModel(graph.adminRepository).kept()
        vm.onBroadcastTitleChanged(" صيانة ")
        vm.publishBroadcast()
        assertEquals("يرجى كتابة عنوان الإشعار ونصه", vm.uiState.value.snackbarMessage)
        assertNull(graph.adminRepository.getBroadcastMessage())

        vm.onBroadcastMessageChanged("التطبيق متوقف ساعة")
        vm.publishBroadcast()
        val published = vm.uiState.await { it.currentBroadcast != null && !it.isSavingBroadcast }.currentBroadcast!!
        val stored = graph.adminRepository.getBroadcastMessage()!!
        // The stored broadcast has the id the view model shows, the trimmed title, no action URL
        // and is active.
        assertEquals(listOf(published.id, "صيانة", null, true), listOf(stored.id, stored.title, stored.actionUrl, stored.active))

        vm.deactivateBroadcast()
        // After deactivation the stored id is the same, so the broadcast is changed in place
        // instead of replaced.
        vm.uiState.await { it.currentBroadcast?.active == false }
        val deactivated = graph.adminRepository.getBroadcastMessage()!!
        assertEquals(listOf(published.id, false), listOf(deactivated.id, deactivated.active))
    }

    @Test fun theKillSwitchIsSavedAsParsedAndReadBackFromTheStore() = runBlocking {
        val vm = AdminMonetizationViewModel(graph.monetizationRepository).kept()
        // The codes text uses both a comma and an Arabic comma, repeats 12 and contains a
        // non-number. Parsing keeps 12 and 15 once each in first-seen order, and the padded 30
        // becomes 30L. The blank last two arguments leave the other config fields at their
        // KillSwitchConfig defaults.
        vm.saveKillSwitch("12, 15،12 abc", " 30 ", " ", "")
        val saved = vm.killSwitch.await { it.blockedVersionCodes.isNotEmpty() }
        assertEquals(KillSwitchConfig(listOf(12L, 15L), 30L), saved)
        // The value read fresh from the repository must equal the one the view model exposes.
        assertEquals(saved, graph.monetizationRepository.observeKillSwitch().await())
        assertEquals("تم حفظ إعدادات إيقاف النسخ عن بُعد", vm.uiState.await { !it.isBusy && it.message != null }.message)
    }
}
