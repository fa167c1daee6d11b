/*
 * Answers feature-access and usage-limit queries from one cached state that merges the signed-in
 * user's entitlement, the remote plans config and an app signature check. Auth changes switch
 * which entitlement stream is followed, and combine merges it with the plans config. stateIn keeps
 * the result hot in the application scope, so the query methods can read state.value synchronously
 * without suspending. Each query takes one snapshot and passes its three parts to
 * FeatureGateEvaluator, which makes the decision.
 */
package com.example.hisabledger.data.remote.monetization

import android.content.Context
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.monetization.Feature
import com.example.hisabledger.domain.monetization.FeatureGate
import com.example.hisabledger.domain.monetization.FeatureGateEvaluator
import com.example.hisabledger.domain.monetization.FeatureGateState
import com.example.hisabledger.domain.monetization.LimitCheckResult
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.example.hisabledger.domain.monetization.UserEntitlement
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.example.hisabledger.domain.security.RuntimeSignatureVerifier
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * As a singleton, the cached signature result and the eagerly started state flow are shared by
 * every caller.
 */
@Singleton
class FeatureGateImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authRepository: AuthRepository,
    private val monetizationRepository: MonetizationRepository,
    private val signatureVerifier: RuntimeSignatureVerifier,
    @ApplicationScope private val applicationScope: CoroutineScope
) : FeatureGate {

    // Signature is verified once, on first use.
    private val signatureValidity: Boolean by lazy { signatureVerifier.verify(context) }

    // Re-subscribes to the entitlement of whichever user is currently signed in.
    private val entitlementFlow: Flow<UserEntitlement> =
        authRepository.authStateFlow.flatMapLatest { user ->
            monetizationRepository.observeUserEntitlement(user?.uid)
        }

    /**
     * The initial value is served until both the entitlement and plans-config flows have emitted,
     * and later emissions from either one recompute the state. Building initialValue calls
     * isSignatureValid(), so verification runs when this object is constructed, not at the first
     * query.
     */
    override val state: StateFlow<FeatureGateState> =
        combine(entitlementFlow, monetizationRepository.observePlansConfig()) { entitlement, plansConfig ->
            FeatureGateState(
                entitlement = entitlement,
                plansConfig = plansConfig,
                signatureValid = isSignatureValid()
            )
        }.stateIn(
            scope = applicationScope,
            // Eagerly, so the snapshot read synchronously via state.value
            // is kept up to date regardless of collectors.
            started = SharingStarted.Eagerly,
            // Safe default until the combine emits its first value: FREE plan.
            initialValue = FeatureGateState(
                entitlement = UserEntitlement(plan = PlanTier.FREE),
                plansConfig = RemotePlansConfig(),
                signatureValid = isSignatureValid()
            )
        )

    /**
     * The first call triggers signatureVerifier.verify(context), and later calls return the cached
     * Boolean.
     */
    private fun isSignatureValid(): Boolean = signatureValidity

    /**
     * Before the first combined emission, this reflects the FREE-plan initial state.
     */
    override fun currentPlan(): PlanTier = state.value.effectivePlan

    override fun isEnabled(feature: Feature): Boolean {
        // Reading state.value once keeps the entitlement, config and signature flag from a single
        // snapshot, even if a new emission arrives during the call.
        val s = state.value
        return FeatureGateEvaluator.isEnabled(feature, s.entitlement, s.plansConfig, s.signatureValid)
    }

    override fun limitFor(feature: Feature): Int {
        // Same single-snapshot read as isEnabled, so the limit is computed against one consistent
        // state.
        val s = state.value
        return FeatureGateEvaluator.limitFor(feature, s.entitlement, s.plansConfig, s.signatureValid)
    }

    /**
     * currentUsage is passed through unchanged, and comparing it to the limit is left to
     * FeatureGateEvaluator.
     */
    override fun checkLimit(feature: Feature, currentUsage: Int): LimitCheckResult {
        val s = state.value
        return FeatureGateEvaluator.checkLimit(feature, currentUsage, s.entitlement, s.plansConfig, s.signatureValid)
    }
}
