/*
 * Monetization contract split between client and admin-console calls. The client side observes
 * entitlement, bans keyed by uid or installation id, remote plan config, the kill switch and
 * internal ads as Flows. It also redeems codes, logs ad events and manages feature suggestions and
 * votes. The admin side creates codes, grants entitlements, toggles bans and saves the remote
 * configs.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.monetization.ActivationCode
import com.example.hisabledger.domain.monetization.BanStatus
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.FeedbackStatus
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.example.hisabledger.domain.monetization.UserEntitlement
import kotlinx.coroutines.flow.Flow

interface MonetizationRepository {
    fun observeUserEntitlement(uid: String?): Flow<UserEntitlement>
    /**
     * Ban and kill-switch flows emit nullable values, while the entitlement flow
     * always emits a UserEntitlement, whose defaults mean FREE.
     */
    fun observeUserBan(uid: String?): Flow<BanStatus?>
    fun observeDeviceBan(installationId: String?): Flow<BanStatus?>
    fun observePlansConfig(): Flow<RemotePlansConfig>
    fun observeKillSwitch(): Flow<KillSwitchConfig?>
    fun observeInternalAds(): Flow<List<InternalAd>>

    /**
     * Returns a Result carrying the redeemed UserEntitlement on success.
     */
    suspend fun redeemActivationCode(code: String, uid: String): Result<UserEntitlement>
    suspend fun recordAdImpression(adId: String)
    suspend fun recordAdClick(adId: String)

    fun observeFeatureSuggestions(): Flow<List<FeatureSuggestion>>
    /**
     * Only uid, authorName, text and appVersion are required. Type defaults to "feature", public
     * anonymity to false and the image to null.
     */
    suspend fun submitFeatureSuggestion(
        uid: String,
        authorName: String,
        text: String,
        appVersion: String,
        type: String = "feature",
        isAnonymousPublic: Boolean = false,
        imageBase64: String? = null,
    )
    suspend fun toggleSuggestionVote(suggestionId: String, uid: String)

    // Admin console
    suspend fun listActivationCodes(): List<ActivationCode>
    /**
     * Returns the created ActivationCode; customCode is optional and defaults to null.
     */
    suspend fun createActivationCode(plan: PlanTier, durationDays: Int, adminEmail: String, customCode: String? = null): ActivationCode
    /**
     * Unlike createActivationCode, durationDays here is nullable.
     */
    suspend fun grantUserEntitlement(targetUid: String, plan: PlanTier, durationDays: Int?, adminEmail: String)
    suspend fun setUserBanned(uid: String, banned: Boolean, reason: String)
    suspend fun setInstallationBanned(installationId: String, banned: Boolean, reason: String)
    suspend fun savePlansConfig(config: RemotePlansConfig)
    suspend fun saveKillSwitch(config: KillSwitchConfig)
    suspend fun saveInternalAds(ads: List<InternalAd>)
    suspend fun updateSuggestionStatus(suggestionId: String, status: FeedbackStatus)
}
