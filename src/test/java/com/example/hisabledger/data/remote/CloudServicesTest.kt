/*
 * Checks MonetizationRepositoryImpl against an in-process Firestore, covering activation-code
 * redemption, the kill switch and bans. It also checks OpenProductsLookup against a local
 * products-facts server. Firestore is reset before each test and the lookup's base URL property is
 * cleared after it, so no test sees another's documents or server. The repository is read back
 * through its observe Flows, taking the first value.
 */
package com.example.hisabledger.data.remote

import com.example.hisabledger.data.remote.monetization.MonetizationRepositoryImpl
import com.example.hisabledger.domain.monetization.AppBlockState
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.KillSwitchEvaluator
import com.example.hisabledger.domain.monetization.PlanTier
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import openfacts.LocalProductsFactsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The monetization checks and the barcode lookup against the Firestore and products-facts stand-ins (on Robolectric: the Tasks they return touch android.os classes). */
@RunWith(RobolectricTestRunner::class)
class CloudServicesTest {
    /**
     * Getters rather than stored values, so every use picks up the instance created after
     * resetForTests.
     */
    private val firestore get() = FirebaseFirestore.getInstance()
    private val repository get() = MonetizationRepositoryImpl(firestore)

    @Before fun reset() = FirebaseFirestore.resetForTests()

    /**
     * Clearing the property after each test keeps a later lookup from reaching a stopped server.
     */
    @After fun clearLookupSetting() { System.clearProperty(OpenProductsLookup.BASE_URL_PROPERTY) }

    @Test fun activationCodeIsRedeemedOnceAndUnknownCodesFail() = runBlocking {
        // A code with no document fails instead of granting a plan.
        assertTrue(repository.redeemActivationCode("NOPE-0000", "user-1").isFailure)

        firestore.collection("activation_codes").document("PLS-TEST-0001")
            .set(mapOf("code" to "PLS-TEST-0001", "plan" to "PLUS", "durationDays" to 30L, "used" to false)).await()
        // The entered code is trimmed and matched without regard to case, so it finds the stored
        // document id.
        val redeemed = repository.redeemActivationCode(" pls-test-0001 ", "user-1")
        assertEquals(PlanTier.PLUS, redeemed.getOrThrow().plan)
        // Redeeming writes the user's entitlement, which is read back through the observe Flow.
        assertEquals(PlanTier.PLUS, repository.observeUserEntitlement("user-1").first().effectivePlan())
        // Once used, the code fails for any other user, who stays on FREE.
        assertTrue(repository.redeemActivationCode("PLS-TEST-0001", "user-2").isFailure)
        assertEquals(PlanTier.FREE, repository.observeUserEntitlement("user-2").first().plan)
        // A guest can't redeem.
        assertTrue(repository.redeemActivationCode("PLS-TEST-0001", "guest_abc").isFailure)
    }

    @Test fun killSwitchAndBansAreReadBackFromTheStore() = runBlocking {
        // A minimum version code of 40 blocks build 39, and the configured download link comes
        // back in the blocked state.
        repository.saveKillSwitch(KillSwitchConfig(minRequiredVersionCode = 40L, downloadUrl = "http://127.0.0.1/app.apk"))
        val blocked = KillSwitchEvaluator.evaluate(39L, repository.observeKillSwitch().first())
        assertEquals("http://127.0.0.1/app.apk", (blocked as AppBlockState.VersionBlocked).downloadUrl)

        // The ban and its reason are stored for the user and read back on the next observation.
        repository.setUserBanned("user-1", true, "abuse")
        assertTrue(repository.observeUserBan("user-1").first().isBanned)
        assertEquals("abuse", repository.observeUserBan("user-1").first().reason)
        // The admin bans the installation document a guest presence wrote, keyed guest_<installation id>.
        repository.setInstallationBanned("guest_device-9", true, "")
        // The device query adds the guest_ prefix itself, and a ban on one installation document
        // leaves another device unbanned.
        assertTrue(repository.observeDeviceBan("device-9").first().isBanned)
        assertFalse(repository.observeDeviceBan("device-1").first().isBanned)
    }

    @Test fun barcodeLookupAsksTheSourcesInOrder() = runBlocking {
        // The server answers from the JSON file under stubs, resolved from the working directory
        // of the test run.
        val server = LocalProductsFactsServer(File("stubs/openfacts/products-facts.json")).start()
        try {
            // The base URL property points every source at the local server instead of the public
            // services.
            System.setProperty(OpenProductsLookup.BASE_URL_PROPERTY, server.baseUrl)
            // A code found in the first source comes back with its name, its category and the
            // source that answered.
            val juice = OpenProductsLookup.lookup("6281007040358")!!
            assertEquals("عصير برتقال - Sunny Farms 1 l", juice.name)
            assertEquals("مشروبات", juice.category)
            assertEquals("Open Food Facts", juice.source)
            // Found only in the third source, after the first two answer "not found".
            assertEquals("Open Products Facts", OpenProductsLookup.lookup("628-1031-259016")!!.source)
            // A code that no source knows gives null.
            assertNull(OpenProductsLookup.lookup("9999999999999"))
            // Hyphens inside a code are accepted, as the lookup above shows, yet this short code
            // still gives null.
            assertNull(OpenProductsLookup.lookup("12-34"))
        } finally {
            server.stop()
        }
    }
}
