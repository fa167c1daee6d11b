package com.example.hisabledger.data.remote.monetization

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

@Singleton
class MonetizationRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore
) : MonetizationRepository {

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
        private const val DAY_MS = 24L * 60L * 60L * 1000L
    }

    override fun observePlansConfig(): Flow<RemotePlansConfig> = callbackFlow {
        trySend(RemotePlansConfig())
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_PLANS)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    trySend(RemotePlansConfig())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                trySend(parseRemotePlansConfig(map))
            }
        awaitClose { reg.remove() }
    }

    override suspend fun savePlansConfig(config: RemotePlansConfig) = withContext(Dispatchers.IO) {
        val plansMap = hashMapOf<String, Any>()
        config.plans.forEach { (tier, limits) ->
            plansMap[tier.key] = hashMapOf(
                "maxContacts" to limits.maxContacts,
                "maxProjects" to limits.maxProjects,
                "maxProducts" to limits.maxProducts,
                "maxMonthlySales" to limits.maxMonthlySales,
                "maxSyncDevices" to limits.maxSyncDevices,
                "maxCloudBackupsPerMonth" to limits.maxCloudBackupsPerMonth,
                "cloudSyncEnabled" to limits.cloudSyncEnabled,
                "pdfExportEnabled" to limits.pdfExportEnabled,
                "advancedAnalyticsEnabled" to limits.advancedAnalyticsEnabled,
                "adsEnabled" to limits.adsEnabled,
                "monthlyPriceLabel" to limits.monthlyPriceLabel,
                "yearlyPriceLabel" to limits.yearlyPriceLabel,
                "highlightsAr" to limits.highlightsAr,
                "highlightsEn" to limits.highlightsEn
            )
        }
        val payload = hashMapOf<String, Any>(
            "plans" to plansMap,
            "paymentLinks" to hashMapOf(
                "telegramUrl" to config.paymentLinks.telegramUrl,
                "whatsappUrl" to config.paymentLinks.whatsappUrl,
                "webCheckoutUrl" to config.paymentLinks.webCheckoutUrl,
                "paypalUrl" to config.paymentLinks.paypalUrl,
                "instructionsAr" to config.paymentLinks.instructionsAr,
                "instructionsEn" to config.paymentLinks.instructionsEn
            ),
            "updatedAt" to System.currentTimeMillis()
        )
        firestore.collection(COL_APP_CONFIG).document(DOC_PLANS).set(payload, SetOptions.merge()).await()
        Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseRemotePlansConfig(map: Map<String, Any?>?): RemotePlansConfig {
        if (map == null) return RemotePlansConfig()
        val defaults = RemotePlansConfig.defaultPlans()
        val plansRaw = map["plans"] as? Map<String, Any?> ?: emptyMap()
        val parsedPlans = mutableMapOf<PlanTier, PlanLimits>()
        for (tier in PlanTier.entries) {
            val base = defaults[tier]!!
            val p = plansRaw[tier.key] as? Map<String, Any?>
            if (p == null) {
                parsedPlans[tier] = base
                continue
            }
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
        if (uid.isNullOrBlank() || uid.startsWith("guest_")) {
            return flowOf(UserEntitlement(plan = PlanTier.FREE, source = "guest"))
        }
        return callbackFlow {
            val reg = firestore.collection(COL_USERS).document(uid)
                .collection(SUBCOL_ENTITLEMENT).document(DOC_CURRENT_ENTITLEMENT)
                .addSnapshotListener { snapshot, err ->
                    if (err != null || snapshot == null || !snapshot.exists()) {
                        trySend(UserEntitlement(plan = PlanTier.FREE, lastVerifiedAt = System.currentTimeMillis()))
                        return@addSnapshotListener
                    }
                    val data = snapshot.data
                    val tier = PlanTier.fromKey(data?.get("plan") as? String)
                    trySend(
                        UserEntitlement(
                            plan = tier,
                            expiresAt = (data?.get("expiresAt") as? Number)?.toLong(),
                            activatedBy = data?.get("activatedBy") as? String ?: "",
                            activatedAt = (data?.get("activatedAt") as? Number)?.toLong() ?: 0L,
                            source = data?.get("source") as? String ?: "admin",
                            lastVerifiedAt = System.currentTimeMillis()
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

    override suspend fun grantUserEntitlement(
        targetUid: String,
        plan: PlanTier,
        durationDays: Int?,
        adminEmail: String
    ) = withContext(Dispatchers.IO) {
        val expiresAt = durationDays?.let { days ->
            System.currentTimeMillis() + days.toLong() * DAY_MS
        }
        firestore.collection(COL_USERS).document(targetUid)
            .collection(SUBCOL_ENTITLEMENT).document(DOC_CURRENT_ENTITLEMENT)
            .set(
                hashMapOf(
                    "plan" to plan.key,
                    "expiresAt" to expiresAt,
                    "activatedBy" to adminEmail,
                    "activatedAt" to System.currentTimeMillis(),
                    "source" to "admin"
                ),
                SetOptions.merge()
            ).await()
        Unit
    }

    override suspend fun redeemActivationCode(code: String, uid: String): Result<UserEntitlement> =
        withContext(Dispatchers.IO) {
            if (code.isBlank() || uid.isBlank() || uid.startsWith("guest_")) {
                return@withContext Result.failure(IllegalArgumentException("invalid_session"))
            }
            val sanitized = code.trim().uppercase(Locale.ROOT)
            val codeRef = firestore.collection(COL_ACTIVATION_CODES).document(sanitized)
            try {
                firestore.runTransaction { txn ->
                    val snap = txn.get(codeRef)
                    if (!snap.exists()) throw IllegalStateException("code_not_found")
                    val dataMap = snap.data ?: throw IllegalStateException("code_corrupt")
                    val used = (dataMap["used"] as? Boolean) == true
                    if (used) throw IllegalStateException("code_used")
                    txn.set(
                        codeRef,
                        hashMapOf(
                            "used" to true,
                            "usedBy" to uid,
                            "usedAt" to System.currentTimeMillis()
                        ),
                        SetOptions.merge()
                    )
                }.await()

                val codeSnap = codeRef.get().await()
                val codeMap = codeSnap.data
                val tier = PlanTier.fromKey(codeMap?.get("plan") as? String)
                val durationDays = (codeMap?.get("durationDays") as? Number)?.toInt() ?: 30
                grantUserEntitlement(
                    targetUid = uid,
                    plan = tier,
                    durationDays = durationDays,
                    adminEmail = "system_activation_code"
                )
                Result.success(
                    UserEntitlement(
                        plan = tier,
                        expiresAt = System.currentTimeMillis() + durationDays.toLong() * DAY_MS,
                        activatedBy = codeMap?.get("createdBy") as? String ?: "",
                        activatedAt = System.currentTimeMillis(),
                        source = "code",
                        lastVerifiedAt = System.currentTimeMillis()
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun createActivationCode(
        plan: PlanTier,
        durationDays: Int,
        adminEmail: String,
        customCode: String
    ): ActivationCode = withContext(Dispatchers.IO) {
        val finalCode = customCode.trim().uppercase(Locale.ROOT).ifEmpty {
            generateRandomCode(plan)
        }
        val entity = ActivationCode(
            code = finalCode,
            plan = plan,
            durationDays = durationDays,
            used = false,
            usedBy = null,
            usedAt = 0L,
            createdBy = adminEmail,
            createdAt = System.currentTimeMillis()
        )
        firestore.collection(COL_ACTIVATION_CODES).document(finalCode)
            .set(
                hashMapOf(
                    "code" to entity.code,
                    "plan" to entity.plan.key,
                    "durationDays" to entity.durationDays,
                    "used" to entity.used,
                    "usedBy" to entity.usedBy,
                    "usedAt" to entity.usedAt,
                    "createdBy" to entity.createdBy,
                    "createdAt" to entity.createdAt
                )
            ).await()
        entity
    }

    override suspend fun listActivationCodes(): List<ActivationCode> = withContext(Dispatchers.IO) {
        try {
            val q = firestore.collection(COL_ACTIVATION_CODES).orderBy("createdAt", Query.Direction.DESCENDING).limit(50)
            val snap = q.get().await()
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
            emptyList()
        }
    }

    private fun generateRandomCode(plan: PlanTier): String {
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

    override fun observeInternalAds(): Flow<List<InternalAd>> = callbackFlow {
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_ADS)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                val rawItems = map?.get("items") as? List<*> ?: emptyList<Any?>()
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
                trySend(ads)
            }
        awaitClose { reg.remove() }
    }

    override suspend fun saveInternalAds(ads: List<InternalAd>) = withContext(Dispatchers.IO) {
        val mapped = ads.map { ad ->
            hashMapOf(
                "id" to ad.id,
                "title" to ad.title,
                "description" to ad.description,
                "imageUrl" to ad.imageUrl,
                "actionUrl" to ad.actionUrl,
                "type" to ad.type.key,
                "placement" to ad.placement.key,
                "startAt" to ad.startAt,
                "endAt" to ad.endAt,
                "priority" to ad.priority,
                "maxImpressions" to ad.maxImpressions,
                "active" to ad.active,
                "impressionsCount" to ad.impressionsCount,
                "clicksCount" to ad.clicksCount
            )
        }
        firestore.collection(COL_APP_CONFIG).document(DOC_ADS)
            .set(hashMapOf("items" to mapped, "updatedAt" to System.currentTimeMillis()))
            .await()
        Unit
    }

    override suspend fun recordAdImpression(adId: String) = withContext(Dispatchers.IO) {
        val ref = firestore.collection(COL_AD_METRICS).document(adId)
        ref.set(
            hashMapOf(
                "impressions" to FieldValue.increment(1L),
                "lastImpressionAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
        Unit
    }

    override suspend fun recordAdClick(adId: String) = withContext(Dispatchers.IO) {
        val ref = firestore.collection(COL_AD_METRICS).document(adId)
        ref.set(
            hashMapOf(
                "clicks" to FieldValue.increment(1L),
                "lastClickAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
        Unit
    }

    override fun observeKillSwitch(): Flow<KillSwitchConfig> = callbackFlow {
        val reg = firestore.collection(COL_APP_CONFIG).document(DOC_KILL_SWITCH)
            .addSnapshotListener { snapshot, err ->
                if (err != null || snapshot == null || !snapshot.exists()) {
                    trySend(KillSwitchConfig())
                    return@addSnapshotListener
                }
                val map = snapshot.data
                val versions = (map?.get("blockedVersionCodes") as? List<*>)
                    ?.mapNotNull { (it as? Number)?.toLong() }
                    ?: emptyList()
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
        Unit
    }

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
                            banned = snapshot.getBoolean("banned") ?: false,
                            banReason = snapshot.getString("banReason") ?: ""
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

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
                            banned = snapshot.getBoolean("banned") ?: false,
                            banReason = snapshot.getString("banReason") ?: ""
                        )
                    )
                }
            awaitClose { reg.remove() }
        }
    }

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

    override fun observeFeatureSuggestions(): Flow<List<FeatureSuggestion>> = callbackFlow {
        val q = firestore.collection(COL_FEEDBACK).orderBy("createdAt", Query.Direction.DESCENDING).limit(100)
        val reg = q.addSnapshotListener { snapshot, err ->
            if (err != null || snapshot == null) {
                trySend(emptyList())
                return@addSnapshotListener
            }
            val items = snapshot.documents.mapNotNull { doc ->
                val map = doc.data ?: return@mapNotNull null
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
        val rawBase64 = imageBase64?.takeIf { it.isNotBlank() }?.trim()
        // Strip a data-URL header so only the raw Base64 payload is stored.
        val sanitizedBase64 = if (rawBase64 != null) {
            val commaIdx = rawBase64.indexOf(',')
            if (commaIdx != -1 && rawBase64.startsWith("data:image")) {
                rawBase64.substring(commaIdx + 1)
            } else {
                rawBase64
            }
        } else {
            null
        }

        firestore.collection(COL_FEEDBACK).add(
            hashMapOf(
                "uid" to uid,
                "authorName" to authorName,
                "text" to text.trim(),
                "appVersion" to appVersion,
                "type" to type.trim().lowercase().takeIf { it.isNotBlank() }.orEmpty().ifBlank { "feature" },
                "isAnonymousPublic" to isAnonymousPublic,
                "imageBase64" to sanitizedBase64,
                "status" to FeedbackStatus.PENDING.key,
                "votesCount" to 0,
                "voterUids" to emptyList<String>(),
                "isPublic" to true,
                "createdAt" to System.currentTimeMillis()
            )
        ).await()
        Unit
    }

    override suspend fun toggleSuggestionVote(suggestionId: String, uid: String) = withContext(Dispatchers.IO) {
        val docRef = firestore.collection(COL_FEEDBACK).document(suggestionId)
        firestore.runTransaction { transaction ->
            val doc = transaction.get(docRef)
            if (!doc.exists()) return@runTransaction
            @Suppress("UNCHECKED_CAST")
            val voters = (doc.data?.get("voterUids") as? List<String>)?.toMutableList() ?: mutableListOf()
            if (voters.contains(uid)) {
                voters.remove(uid)
            } else {
                voters.add(uid)
            }
            transaction.update(docRef, "voterUids", voters, "votesCount", voters.size)
        }.await()
        Unit
    }

    override suspend fun updateSuggestionStatus(suggestionId: String, status: FeedbackStatus) = withContext(Dispatchers.IO) {
        firestore.collection(COL_FEEDBACK).document(suggestionId)
            .update("status", status.key)
            .await()
        Unit
    }
}
