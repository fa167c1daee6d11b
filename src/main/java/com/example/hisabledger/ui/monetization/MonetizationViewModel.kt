/*
 * Exposes the user's plan state, counts how much of each limited resource is in use, and redeems
 * activation codes. Gate state is passed straight through from the feature gate. Usage combines
 * four repository flows into one snapshot that is rebuilt whenever any of them emits. Redeem
 * results go into a private mutable flow that the screen reads, then clears with
 * consumeRedeemMessage after showing the message. Payment channels are read on demand from the
 * payment links in the current gate state.
 */
package com.example.hisabledger.ui.monetization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.monetization.BillingProvider
import com.example.hisabledger.domain.monetization.FeatureGate
import com.example.hisabledger.domain.monetization.FeatureGateState
import com.example.hisabledger.domain.monetization.PaymentChannel
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SaleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MonetizationViewModel @Inject constructor(
    private val featureGate: FeatureGate,
    private val billingProvider: BillingProvider,
    private val monetizationRepository: MonetizationRepository,
    private val authRepository: AuthRepository,
    contactRepository: ContactRepository,
    projectRepository: ProjectRepository,
    productRepository: ProductRepository,
    saleRepository: SaleRepository
) : ViewModel() {

    val gateState: StateFlow<FeatureGateState> = featureGate.state

    /**
     * Sharing stops five seconds after the last collector leaves, and an empty snapshot is shown
     * until the first combined value arrives.
     */
    val usage: StateFlow<PlanUsageSnapshot> = combine(
        contactRepository.getContacts(sectionId = null),
        projectRepository.observeProjects(),
        productRepository.observeProducts(),
        saleRepository.observeSales()
    ) { contacts, projects, products, sales ->
        val monthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        PlanUsageSnapshot(
            contactsCount = contacts.size,
            projectsCount = projects.size,
            productsCount = products.count { it.deletedAt == null },
            monthlySalesCount = sales.count { it.createdAt >= monthStart }
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PlanUsageSnapshot())

    private val _redeemState = MutableStateFlow(RedeemUiState())
    val redeemState: StateFlow<RedeemUiState> = _redeemState.asStateFlow()

    fun paymentChannels(): List<PaymentChannel> {
        return billingProvider.availableChannels(gateState.value.plansConfig.paymentLinks)
    }

    fun redeemCode(code: String) {
        // With no signed-in user, the uid is empty and the code is still sent.
        val uid = authRepository.currentUser?.uid.orEmpty()
        viewModelScope.launch {
            // Loading is set and any old message is cleared before the request.
            _redeemState.update { it.copy(isRedeeming = true, message = null) }
            monetizationRepository.redeemActivationCode(code, uid).fold(
                onSuccess = { entitlement ->
                    _redeemState.update { it.copy(isRedeeming = false, message = "تم تفعيل خطة ${entitlement.plan.key} بنجاح!") }
                },
                onFailure = { error ->
                    _redeemState.update { it.copy(isRedeeming = false, message = error.message ?: "تعذر تفعيل الكود") }
                }
            )
        }
    }

    /**
     * Call this after showing the message so it is not shown again; the loading state is kept.
     */
    fun consumeRedeemMessage() {
        _redeemState.update { it.copy(message = null) }
    }
}
