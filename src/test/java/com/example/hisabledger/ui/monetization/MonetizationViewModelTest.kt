/*
 * Checks the monetization view model's usage counts and activation-code redemption. The view model
 * is built with the real feature gate, the external-links billing provider and the graph's
 * repositories. Usage is read after seeding contacts, a product and sales. Redemption is tried
 * first with no signed-in user, then after signUp, with the code document written straight into
 * the test Firestore.
 */
package com.example.hisabledger.ui.monetization

import com.example.hisabledger.data.remote.monetization.FeatureGateImpl
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.monetization.ExternalLinksBillingProvider
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.security.RuntimeSignatureVerifier
import com.example.hisabledger.ui.ViewModelTest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonetizationViewModelTest : ViewModelTest() {
    /**
     * The feature gate is built from the graph's context, auth and monetization repositories, a
     * runtime signature verifier and the graph's scope.
     */
    private fun viewModel() = with(graph) {
        MonetizationViewModel(
            FeatureGateImpl(context, authRepository, monetizationRepository, RuntimeSignatureVerifier(), scope),
            ExternalLinksBillingProvider(), monetizationRepository, authRepository,
            contactRepository, projectRepository, productRepository, saleRepository
        ).kept()
    }

    @Test fun usageCountsOnlyThisMonthsSales() = runBlocking {
        graph.contactRepository.insertContact(Contact(name = "Ali"))
        graph.contactRepository.insertContact(Contact(name = "Omar"))
        graph.productRepository.addProduct(Product(name = "ماء"))
        graph.saleRepository.insertSaleWithItems(Sale(totalAmount = 10.0), emptyList())
        // A sale from 40 days ago is always before the start of the current month, since no month
        // is longer than 31 days.
        graph.saleRepository.insertSaleWithItems(Sale(createdAt = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40), totalAmount = 5.0), emptyList())
        // The expected snapshot has two contacts, one product and one sale this month, because the
        // old sale is not counted. The wait holds off until both counts have loaded.
        assertEquals(PlanUsageSnapshot(2, 0, 1, 1), viewModel().usage.await { it.contactsCount == 2 && it.productsCount == 1 })
    }

    @Test fun aRedeemedCodeIsReportedAndARefusalShowsTheStoresReason() = runBlocking {
        // The document id equals the code. It grants PLUS for 30 days and is not yet marked used.
        graph.firestore.collection("activation_codes").document("PLS-TEST-0001")
            .set(mapOf("code" to "PLS-TEST-0001", "plan" to "PLUS", "durationDays" to 30L, "used" to false)).await()
        val vm = viewModel()
        vm.redeemCode("PLS-TEST-0001")
        // No user is signed in, so the code is refused with a message asking the user to log in
        // first.
        assertEquals("يرجى تسجيل الدخول بحسابك أولاً لتفعيل الكود", vm.redeemState.await { !it.isRedeeming && it.message != null }.message)
        // Clearing the message keeps the next await from matching the old refusal.
        vm.consumeRedeemMessage()

        val uid = graph.authRepository.signUp("a@mail.example", "secret1").getOrThrow().uid
        // The code is typed in lower case and still matches the upper-case document.
        vm.redeemCode("pls-test-0001")
        assertEquals("تم تفعيل خطة PLUS بنجاح!", vm.redeemState.await { !it.isRedeeming && it.message != null }.message)
        // The entitlement now stored for the new uid is PLUS.
        assertEquals(PlanTier.PLUS, graph.monetizationRepository.observeUserEntitlement(uid).await().plan)
    }
}
