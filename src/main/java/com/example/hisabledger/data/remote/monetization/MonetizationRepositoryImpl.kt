/*
 * Serves the app's monetization data from Firestore: plan limits and payment links, per-user
 * entitlements, activation codes, in-app ads, a version kill switch, user and device bans, and
 * feature suggestions. Most observe methods wrap a Firestore snapshot listener in a callbackFlow.
 * They map each raw document map field by field into a domain object, with a fallback for every
 * missing or wrongly typed field, and remove the listener when collection stops. Listener errors
 * and missing documents become a default or empty emission instead of an exception. Writes run on
 * Dispatchers.IO, either inline, awaiting the Firestore task, or through the helpers imported
 * under aliases.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.data.remote.monetization.createActivationCode as createActivationCodeDocument
import com.example.hisabledger.data.remote.monetization.grantUserEntitlement as grantEntitlementDocument
import com.example.hisabledger.data.remote.monetization.recordAdClick as recordAdClickMetric
import com.example.hisabledger.data.remote.monetization.recordAdImpression as recordAdImpressionMetric
import com.example.hisabledger.data.remote.monetization.redeemActivationCode as redeemCodeInTransaction
import com.example.hisabledger.data.remote.monetization.saveInternalAds as saveInternalAdsDocument
import com.example.hisabledger.data.remote.monetization.savePlansConfig as savePlansConfigDocument
import com.example.hisabledger.data.remote.monetization.submitFeatureSuggestion as submitSuggestionDocument
import com.example.hisabledger.data.remote.monetization.toggleSuggestionVote as toggleVoteInTransaction
import com.example.hisabledger.domain.monetization.ActivationCode
import com.example.hisabledger.domain.monetization.AdLinkType
import com.example.hisabledger.domain.monetization.AdPlacement
import com.example.hisabledger.domain.monetization.BanStatus
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.FeedbackStatus
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.PaymentLinksConfig
import com.example.hisabledger.domain.monetization.PlanLimits
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.example.hisabledger.domain.monetization.UserEntitlement
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import java.security.SecureRandom
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * There is one shared instance per injector. The firestore field is internal rather than private,
 * so code elsewhere in the same module can reach it.
 */
@Singleton
class MonetizationRepositoryImpl @Inject constructor(
    internal val firestore: FirebaseFirestore
) : MonetizationRepository {

    /**
     * Collection and document names define the Firestore layout, such as app_config/plans and
     * users/{uid}/entitlement/current. Renaming one moves where both the readers and the writers
     * look.
     */
    companion object {
        private const val COL_APP_CONFIG = "app_config"
        private const val DOC_PLANS = "plans"
        private const val DOC_ADS = "ads"
        private const val DOC_KILL_SWITCH = "kill_switch"
        private const val COL_USERS = "users"
        private const val SUBCOL_ENTITLEMENT = "entitlement"
        private const val DOC_CURRENT_ENTITLEMENT = "current"
        private const val COL_ACTIVATION_CODES = "activation_codes"
        private const val COL_AD_METRICS = "ad_metrics"
        private const val COL_FEEDBACK = "feedback"
        private const val COL_INSTALLATIONS = "installations"
        /**
         * This is one day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private const val DAY_MS = 24L * 60L * 60L * 1000L
    }

    override fun observePlansConfig(): Flow<RemotePlansConfig> = callbackFlow {
        // Defaults are emitted before the listener is attached, so collectors get usable limits at
        // once, even offline or before the first snapshot.
        trySend(RemotePlansConfig())
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_PLANS)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    // A listener error or a deleted document falls back to the full default
                    // config, not to the last good value.
                    trySend(RemotePlansConfig())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                trySend(parseRemotePlansConfig(map))
            }
        // awaitClose keeps the flow open until the collector cancels, then detaches the listener
        // so it stops firing.
        awaitClose { reg.remove() }
    }

    /**
     * Parsing lives in this class, but writing the same document is delegated. A field renamed in
     * one place must be renamed in the other.
     */
    override suspend fun savePlansConfig(config: RemotePlansConfig) = withContext(Dispatchers.IO) { savePlansConfigDocument(config) }

    @Suppress("UNCHECKED_CAST")
    private fun parseRemotePlansConfig(map: Map<String, Any?>?): RemotePlansConfig {
        if (map == null) return RemotePlansConfig()
        val defaults = RemotePlansConfig.defaultPlans()
        val plansRaw = map["plans"] as? Map<String, Any?> ?: emptyMap()
        val parsedPlans = mutableMapOf<PlanTier, PlanLimits>()
        for (tier in PlanTier.entries) {
            // This requires defaultPlans() to hold an entry for every PlanTier. A tier added to
            // the enum without a default makes this throw a NullPointerException.
            val base = defaults[tier]!!
            // Tiers are looked up by tier.key, not the enum name. A tier absent from the document
            // keeps its defaults whole.
            val p = plansRaw[tier.key] as? Map<String, Any?>
            if (p == null) {
                parsedPlans[tier] = base
                continue
            }
            // Firestore may return whole numbers as Long and others as Double, so each is read as
            // Number and truncated with toInt(). For example, 2.9 becomes 2. Values of the wrong
            // type fall back to the default. For the highlight lists, non-string items are
            // dropped, and an empty result also falls back.
            parsedPlans[tier] = PlanLimits(
                maxContacts = (p["maxContacts"] as? Number)?.toInt() ?: base.maxContacts,
                maxProjects = (p["maxProjects"] as? Number)?.toInt() ?: base.maxProjects,
                maxProducts = (p["maxProducts"] as? Number)?.toInt() ?: base.maxProducts,
                maxMonthlySales = (p["maxMonthlySales"] as? Number)?.toInt() ?: base.maxMonthlySales,
                maxSyncDevices = (p["maxSyncDevices"] as? Number)?.toInt() ?: base.maxSyncDevices,
                maxCloudBackupsPerMonth = (p["maxCloudBackupsPerMonth"] as? Number)?.toInt() ?: base.maxCloudBackupsPerMonth,
                cloudSyncEnabled = p["cloudSyncEnabled"] as? Boolean ?: base.cloudSyncEnabled,
                pdfExportEnabled = p["pdfExportEnabled"] as? Boolean ?: base.pdfExportEnabled,
                advancedAnalyticsEnabled = p["advancedAnalyticsEnabled"] as? Boolean ?: base.advancedAnalyticsEnabled,
                adsEnabled = p["adsEnabled"] as? Boolean ?: base.adsEnabled,
                monthlyPriceLabel = p["monthlyPriceLabel"] as? String ?: base.monthlyPriceLabel,
                yearlyPriceLabel = p["yearlyPriceLabel"] as? String ?: base.yearlyPriceLabel,
                highlightsAr = (p["highlightsAr"] as? List<*>)?.filterIsInstance<String>()
                    ?.takeIf { it.isNotEmpty() } ?: base.highlightsAr,
                highlightsEn = (p["highlightsEn"] as? List<*>)?.filterIsInstance<String>()
                    ?.takeIf { it.isNotEmpty() } ?: base.highlightsEn
            )
        }
        // Payment links are merged over PaymentLinksConfig() the same way, so a document with only
        // telegramUrl keeps every other default link and instruction.
        val plRaw = map["paymentLinks"] as? Map<String, Any?>
        val baseLinks = PaymentLinksConfig()
        val paymentLinks = if (plRaw != null) {
            PaymentLinksConfig(
                telegramUrl = plRaw["telegramUrl"] as? String ?: baseLinks.telegramUrl,
                whatsappUrl = plRaw["whatsappUrl"] as? String ?: baseLinks.whatsappUrl,
                webCheckoutUrl = plRaw["webCheckoutUrl"] as? String ?: baseLinks.webCheckoutUrl,
                paypalUrl = plRaw["paypalUrl"] as? String ?: baseLinks.paypalUrl,
                instructionsAr = plRaw["instructionsAr"] as? String ?: baseLinks.instructionsAr,
                instructionsEn = plRaw["instructionsEn"] as? String ?: baseLinks.instructionsEn
            )
        } else {
            baseLinks
        }
        return RemotePlansConfig(
            plans = parsedPlans,
            paymentLinks = paymentLinks,
            updatedAt = (map["updatedAt"] as? Number)?.toLong() ?: 0L
        )
    }

    override fun observeUserEntitlement(uid: String?): Flow<UserEntitlement> {
        // Null, blank and "guest_"-prefixed ids never touch Firestore. They get a one-shot FREE
        // entitlement marked source "guest", and that flow completes after one value.
        if (uid.isNullOrBlank() || uid.startsWith("guest_")) {
            return flowOf(UserEntitlement(plan = PlanTier.FREE, source = "guest"))
        }
        return callbackFlow {
            val reg = firestore.collection(COL_USERS).document(uid)
                .collection(SUBCOL_ENTITLEMENT).document(DOC_CURRENT_ENTITLEMENT)
                .addSnapshotListener { snapshot, err ->
                    if (err != null || snapshot == null || !snapshot.exists()) {
                        // A missing entitlement document, or a read error, is reported as FREE
                        // with a fresh fetchedAt, so callers cannot tell the two apart.
                        trySend(UserEntitlement(plan = PlanTier.FREE, fetchedAt = System.currentTimeMillis()))
                        return@addSnapshotListener
                    }
                    val data = snapshot.data
                    // expiresAt stays null when absent, while activatedAt defaults to 0 and source
                    // to "admin".
                    val tier = PlanTier.fromKey(data?.get("plan") as? String)
                    trySend(
                        UserEntitlement(
                            plan = tier,
                            expiresAt = (data?.get("expiresAt") as? Number)?.toLong(),
                            activatedBy = data?.get("activatedBy") as? String ?: "",
                            activatedAt = (data?.get("activatedAt") as? Number)?.toLong() ?: 0L,
                            source = data?.get("source") as? String ?: "admin",
                            fetchedAt = System.currentTimeMillis()
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

    /**
     * The argument order differs from this method's parameters: plan, durationDays, adminEmail,
     * then targetUid.
     */
    override suspend fun grantUserEntitlement(
        targetUid: String,
        plan: PlanTier,
        durationDays: Int?,
        adminEmail: String
    ) = withContext(Dispatchers.IO) { grantEntitlementDocument(plan, durationDays, adminEmail, targetUid) }

    /**
     * Redemption is handed off whole, and its outcome, success or failure, comes back wrapped in
     * Result instead of thrown.
     */
    override suspend fun redeemActivationCode(code: String, uid: String): Result<UserEntitlement> =
        withContext(Dispatchers.IO) { redeemCodeInTransaction(code, uid) }

    /**
     * customCode is passed first here, unlike its last position in this method's signature.
     */
    override suspend fun createActivationCode(
        plan: PlanTier,
        durationDays: Int,
        adminEmail: String,
        customCode: String?
    ): ActivationCode = withContext(Dispatchers.IO) { createActivationCodeDocument(customCode, plan, durationDays, adminEmail) }

    /**
     * This returns at most the 50 newest codes by createdAt. Firestore's orderBy leaves out
     * documents with no createdAt field.
     */
    override suspend fun listActivationCodes(): List<ActivationCode> = withContext(Dispatchers.IO) {
        try {
            val q = firestore.collection(COL_ACTIVATION_CODES).orderBy("createdAt", Query.Direction.DESCENDING).limit(50)
            val snap = q.get().await()
            // Documents with no data are skipped. A missing code field falls back to the document
            // id, and a missing durationDays to 30.
            snap.documents.mapNotNull { doc ->
                val map = doc.data ?: return@mapNotNull null
                ActivationCode(
                    code = map["code"] as? String ?: doc.id,
                    plan = PlanTier.fromKey(map["plan"] as? String),
                    durationDays = (map["durationDays"] as? Number)?.toInt() ?: 30,
                    used = map["used"] as? Boolean ?: false,
                    usedBy = map["usedBy"] as? String,
                    usedAt = (map["usedAt"] as? Number)?.toLong() ?: 0L,
                    createdBy = map["createdBy"] as? String ?: "",
                    createdAt = (map["createdAt"] as? Number)?.toLong() ?: 0L
                )
            }
        } catch (_: Exception) {
            // Any failure, including a network or permission error, yields an empty list, the same
            // result as having no codes.
            emptyList()
        }
    }

    /**
     * The format is PREFIX-XXXX-XXXX, for example PLS-7KQ2-MZ9A. The prefix is fixed per tier.
     */
    internal fun generateRandomCode(plan: PlanTier): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val random = SecureRandom()
        val prefix = when (plan) {
            PlanTier.PLUS -> "PLS"
            PlanTier.MERCHANT -> "MRC"
            PlanTier.FREE -> "HLG"
        }
        val part1 = (1..4).map { chars[random.nextInt(chars.length)] }.joinToString("")
        val part2 = (1..4).map { chars[random.nextInt(chars.length)] }.joinToString("")
        return "$prefix-$part1-$part2"
    }

    /**
     * No default is emitted up front, so collectors see nothing until the first snapshot or error
     * arrives.
     */
    override fun observeInternalAds(): Flow<List<InternalAd>> = callbackFlow {
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_ADS)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                // Ads live as an array under "items" in one document, not as separate documents.
                val rawItems = map?.get("items") as? List<*> ?: emptyList<Any?>()
                // Entries that are not maps, or that lack a string id, are dropped. An item with
                // no active field counts as active, and priority defaults to 1.
                val ads = rawItems.mapNotNull { raw ->
                    @Suppress("UNCHECKED_CAST")
                    val item = raw as? Map<String, Any?> ?: return@mapNotNull null
                    InternalAd(
                        id = item["id"] as? String ?: return@mapNotNull null,
                        title = item["title"] as? String ?: "",
                        description = item["description"] as? String ?: "",
                        imageUrl = item["imageUrl"] as? String ?: "",
                        actionUrl = item["actionUrl"] as? String ?: "",
                        type = AdLinkType.fromKey(item["type"] as? String),
                        placement = AdPlacement.fromKey(item["placement"] as? String),
                        startAt = (item["startAt"] as? Number)?.toLong() ?: 0L,
                        endAt = (item["endAt"] as? Number)?.toLong() ?: 0L,
                        priority = (item["priority"] as? Number)?.toInt() ?: 1,
                        maxImpressions = (item["maxImpressions"] as? Number)?.toInt() ?: 0,
                        active = item["active"] as? Boolean ?: true,
                        impressionsCount = (item["impressionsCount"] as? Number)?.toLong() ?: 0L,
                        clicksCount = (item["clicksCount"] as? Number)?.toLong() ?: 0L
                    )
                }
                // Each snapshot replaces the whole list, so a collector always holds the full
                // current set.
                trySend(ads)
            }
        awaitClose { reg.remove() }
    }

    override suspend fun saveInternalAds(ads: List<InternalAd>) = withContext(Dispatchers.IO) { saveInternalAdsDocument(ads) }

    /**
     * Counting is delegated by ad id. Nothing here checks that the id exists in the ads document.
     */
    override suspend fun recordAdImpression(adId: String) = withContext(Dispatchers.IO) { recordAdImpressionMetric(adId) }

    override suspend fun recordAdClick(adId: String) = withContext(Dispatchers.IO) { recordAdClickMetric(adId) }

    /**
     * A missing document or an error emits KillSwitchConfig() defaults.
     */
    override fun observeKillSwitch(): Flow<KillSwitchConfig> = callbackFlow {
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_KILL_SWITCH)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    trySend(KillSwitchConfig())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                // Non-numeric entries are dropped. For example, [12, "x", 15.0] becomes [12, 15].
                val versions = (map?.get("blockedVersionCodes") as? List<*>)
                    ?.mapNotNull { (it as? Number)?.toLong() }
                    ?: emptyList()
                // minRequiredVersionCode defaults to 0. A blank or absent downloadUrl is replaced
                // with the fixed fallback, matching the one saveKillSwitch writes.
                trySend(
                    KillSwitchConfig(
                        blockedVersionCodes = versions,
                        minRequiredVersionCode = (map?.get("minRequiredVersionCode") as? Number)?.toLong() ?: 0L,
                        blockMessage = map?.get("blockMessage") as? String ?: KillSwitchConfig().blockMessage,
                        downloadUrl = (map?.get("downloadUrl") as? String)?.takeIf { it.isNotBlank() }
                            ?: "https://downloads.example/dl/hisabledger/hisabledger-latest.apk"
                    )
                )
            }
        awaitClose { reg.remove() }
    }

    /**
     * The merge write touches only these five fields. Other fields on the document survive, and
     * updatedAt comes from the device clock.
     */
    override suspend fun saveKillSwitch(config: KillSwitchConfig) = withContext(Dispatchers.IO) {
        val ref = firestore.collection(COL_APP_CONFIG).document(DOC_KILL_SWITCH)
        ref.set(
            hashMapOf(
                "blockedVersionCodes" to config.blockedVersionCodes,
                "minRequiredVersionCode" to config.minRequiredVersionCode,
                "blockMessage" to config.blockMessage,
                "downloadUrl" to config.downloadUrl.ifBlank { "https://downloads.example/dl/hisabledger/hisabledger-latest.apk" },
                "updatedAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
        // await() on the write task yields a platform Void. The trailing Unit gives the block, and
        // so the override, a Unit result.
        Unit
    }

    /**
     * Ban state is read from the user's root document. Guests and blank ids get a one-shot
     * not-banned value.
     */
    override fun observeUserBan(uid: String?): Flow<BanStatus> {
        if (uid.isNullOrBlank() || uid.startsWith("guest_")) {
            return flowOf(BanStatus())
        }
        return callbackFlow {
            val reg = firestore.collection(COL_USERS).document(uid)
                .addSnapshotListener { snapshot, err ->
                    if (err != null || snapshot == null || !snapshot.exists()) {
                        trySend(BanStatus())
                        return@addSnapshotListener
                    }
                    trySend(
                        BanStatus(
                            isBanned = snapshot.getBoolean("banned") ?: false,
                            reason = snapshot.getString("banReason") ?: ""
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

    /**
     * Only a blank or null id short-circuits. Unlike observeUserBan, a "guest_" id is still
     * watched.
     */
    override fun observeDeviceBan(installationId: String?): Flow<BanStatus> {
        if (installationId.isNullOrBlank()) {
            return flowOf(BanStatus())
        }
        // Installation documents are keyed with a "guest_" prefix.
        val docId = if (installationId.startsWith("guest_")) installationId else "guest_$installationId"
        return callbackFlow {
            val reg = firestore.collection(COL_INSTALLATIONS).document(docId)
                .addSnapshotListener { snapshot, err ->
                    if (err != null || snapshot == null || !snapshot.exists()) {
                        trySend(BanStatus())
                        return@addSnapshotListener
                    }
                    trySend(
                        BanStatus(
                            isBanned = snapshot.getBoolean("banned") ?: false,
                            reason = snapshot.getString("banReason") ?: ""
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

    /**
     * Merging leaves the rest of the user document intact. Unbanning clears the reason to "", and
     * banning stores it trimmed.
     */
    override suspend fun setUserBanned(uid: String, banned: Boolean, reason: String) = withContext(Dispatchers.IO) {
        firestore.collection(COL_USERS).document(uid)
            .set(
                hashMapOf(
                    "banned" to banned,
                    "banReason" to if (banned) reason.trim() else ""
                ),
                SetOptions.merge()
            ).await()
        Unit
    }

    override suspend fun setInstallationBanned(installationId: String, banned: Boolean, reason: String) = withContext(Dispatchers.IO) {
        // The installation id is used as the document id exactly as passed, with no prefix
        // handling.
        firestore.collection(COL_INSTALLATIONS).document(installationId)
            .set(
                hashMapOf(
                    "banned" to banned,
                    "banReason" to if (banned) reason.trim() else ""
                ),
                SetOptions.merge()
            ).await()
        Unit
    }

    /**
     * This shows the 100 newest suggestions. A query snapshot has no exists() check, so an empty
     * collection gives an empty list and an error does too.
     */
    override fun observeFeatureSuggestions(): Flow<List<FeatureSuggestion>> = callbackFlow {
        val q = firestore.collection(COL_FEEDBACK).orderBy("createdAt", Query.Direction.DESCENDING).limit(100)
        val reg = q.addSnapshotListener { snapshot, err ->
            if (err != null || snapshot == null) {
                trySend(emptyList())
                return@addSnapshotListener
            }
            val items = snapshot.documents.mapNotNull { doc ->
                val map = doc.data ?: return@mapNotNull null
                // Non-string voter entries are ignored. When votesCount is missing, it falls back
                // to the number of voters: for example, three uids give 3.
                val voterUids = (map["voterUids"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
                FeatureSuggestion(
                    id = doc.id,
                    uid = map["uid"] as? String ?: "",
                    authorName = map["authorName"] as? String ?: "",
                    text = map["text"] as? String ?: "",
                    appVersion = map["appVersion"] as? String ?: "",
                    type = map["type"] as? String ?: "feature",
                    isAnonymousPublic = map["isAnonymousPublic"] as? Boolean ?: false,
                    imageBase64 = (map["imageBase64"] as? String)?.takeIf { it.isNotBlank() },
                    status = FeedbackStatus.fromKey(map["status"] as? String),
                    votesCount = (map["votesCount"] as? Number)?.toInt() ?: voterUids.size,
                    voterUids = voterUids,
                    isPublic = map["isPublic"] as? Boolean ?: true,
                    createdAt = (map["createdAt"] as? Number)?.toLong() ?: 0L
                )
            }
            trySend(items)
        }
        awaitClose { reg.remove() }
    }

    override suspend fun submitFeatureSuggestion(
        uid: String,
        authorName: String,
        text: String,
        appVersion: String,
        type: String,
        isAnonymousPublic: Boolean,
        imageBase64: String?
    ) = withContext(Dispatchers.IO) {
        // A blank image becomes null before trimming, so whitespace-only input stores no image.
        val rawBase64 = imageBase64?.takeIf { it.isNotBlank() }?.trim()
        // Strip a data-URL header so only the raw Base64 payload is stored.
        val sanitizedBase64 = if (rawBase64 != null) {
            // For example, "data:image/png;base64,AAAA" becomes "AAAA". A value without the
            // header, or with a comma but no data:image start, is kept whole.
            val commaIdx = rawBase64.indexOf(',')
            if (commaIdx != -1 && rawBase64.startsWith("data:image")) {
                rawBase64.substring(commaIdx + 1)
            } else {
                rawBase64
            }
        } else {
            null
        }

        // The type is trimmed and lowercased, and blank falls back to "feature". For example, "
        // Bug " becomes "bug", and "   " becomes "feature".
        submitSuggestionDocument(
            uid, authorName, text, appVersion,
            type.trim().lowercase().takeIf { it.isNotBlank() }.orEmpty().ifBlank { "feature" },
            isAnonymousPublic, sanitizedBase64
        )
        Unit
    }

    /**
     * The helper takes uid before suggestionId, the reverse of this method's parameters.
     */
    override suspend fun toggleSuggestionVote(suggestionId: String, uid: String) =
        withContext(Dispatchers.IO) { toggleVoteInTransaction(uid, suggestionId) }

    override suspend fun updateSuggestionStatus(suggestionId: String, status: FeedbackStatus) = withContext(Dispatchers.IO) {
        // update() fails when the document does not exist, and that failure propagates from
        // await() to the caller.
        firestore.collection(COL_FEEDBACK).document(suggestionId)
            .update("status", status.key)
            .await()
        Unit
    }
}
