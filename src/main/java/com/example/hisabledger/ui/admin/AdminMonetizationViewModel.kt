/*
 * Backs the admin monetization screen by mirroring four repository streams as StateFlows: plans
 * config, internal ads, kill switch and feature suggestions. It also exposes actions that write
 * back through MonetizationRepository. Each action launches in viewModelScope, mostly sets
 * isBusy in the shared AdminMonetizationUiState, and runs the repository call inside
 * runCatching. It then clears isBusy and posts a message for the UI to show before calling
 * consumeMessage. Edits to plans and ads are read-modify-write: they copy the latest StateFlow
 * value, change one part and save the whole object or list.
 */
package com.example.hisabledger.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.monetization.AdLinkType
import com.example.hisabledger.domain.monetization.AdPlacement
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.FeedbackStatus
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 🛠️ لوحة تحكم ملاك التطبيق: تُمسك بصلاحيات فرض الاشتراكات، إدارة الأكواد، إيقاف النسخ عن بُعد، وإعلاناتنا الذاتية.
 */
@HiltViewModel
class AdminMonetizationViewModel @Inject constructor(
    private val monetizationRepository: MonetizationRepository
) : ViewModel() {

    /**
     * Single mutable UI state shared by every action; all writes go through update so concurrent
     * coroutines don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(AdminMonetizationUiState())
    val uiState: StateFlow<AdminMonetizationUiState> = _uiState.asStateFlow()

    /**
     * Until the repository flow first emits, value is the default RemotePlansConfig(). Upstream
     * collection stops 5 s after the last collector leaves and restarts on the next one.
     */
    val plansConfig: StateFlow<RemotePlansConfig> = monetizationRepository.observePlansConfig()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), RemotePlansConfig())

    val ads: StateFlow<List<InternalAd>> = monetizationRepository.observeInternalAds()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val killSwitch: StateFlow<KillSwitchConfig> = monetizationRepository.observeKillSwitch()
        .map { it ?: KillSwitchConfig() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), KillSwitchConfig())

    val suggestions: StateFlow<List<FeatureSuggestion>> = monetizationRepository.observeFeatureSuggestions()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Loads the activation code list once when the ViewModel is created; later loads happen only
     * through refreshCodes calls.
     */
    init {
        refreshCodes()
    }

    /**
     * Falls back to the literal "admin" when nobody is signed in or the signed-in user has no
     * email; the result is passed to the repository as the acting admin.
     */
    private fun currentAdminEmail(): String {
        return FirebaseAuth.getInstance().currentUser?.email ?: "admin"
    }

    /**
     * Not wrapped in runCatching, so an exception from listActivationCodes is not turned into a
     * message here.
     */
    fun refreshCodes() {
        viewModelScope.launch {
            val list = monetizationRepository.listActivationCodes()
            _uiState.update { it.copy(activationCodes = list) }
        }
    }

    /**
     * A null durationDays is passed through unchanged to grantUserEntitlement; how it is read is
     * up to the repository.
     */
    fun grantPlan(uid: String, plan: PlanTier, durationDays: Int?, onDone: () -> Unit = {}) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            runCatching {
                monetizationRepository.grantUserEntitlement(uid, plan, durationDays, currentAdminEmail())
            }.onSuccess {
                _uiState.update { it.copy(isBusy = false, message = "تم تفعيل خطة ${plan.key} للمستخدم بنجاح") }
                // Runs only after the grant succeeded and the loading flag was cleared, so callers
                // can close dialogs knowing the write went through.
                onDone()
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل تفعيل الخطة: ${e.message}") }
            }
        }
    }

    /**
     * The uid names an installation when isGuest is true and an account otherwise; banned=false
     * lifts the ban with the same calls.
     */
    fun toggleUserOrDeviceBan(uid: String, isGuest: Boolean, banned: Boolean, reason: String, onDone: () -> Unit = {}) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            runCatching {
                // Guest ids and user ids are stored separately, so picking the wrong flag writes
                // the ban to the other collection.
                if (isGuest) {
                    monetizationRepository.setInstallationBanned(uid, banned, reason)
                } else {
                    monetizationRepository.setUserBanned(uid, banned, reason)
                }
            }.onSuccess {
                val word = if (banned) "الحظر" else "فك الحظر"
                _uiState.update { it.copy(isBusy = false, message = "تم $word بنجاح") }
                onDone()
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل تحديث حالة الحظر: ${e.message}") }
            }
        }
    }

    /**
     * The created code object is returned by the repository; its code field is what the message
     * shows.
     */
    fun generateActivationCode(plan: PlanTier, durationDays: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            runCatching {
                monetizationRepository.createActivationCode(plan, durationDays, currentAdminEmail())
            }.onSuccess { code ->
                refreshCodes()
                // refreshCodes starts its own coroutine, so the message is usually posted before
                // the refreshed list arrives in uiState.activationCodes.
                _uiState.update { it.copy(isBusy = false, message = "تم توليد الكود: ${code.code}") }
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل توليد الكود: ${e.message}") }
            }
        }
    }

    fun savePaymentLinks(telegramUrl: String, whatsappUrl: String, webCheckoutUrl: String, paypalUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            // Builds from the cached plansConfig value, so fields other than paymentLinks are
            // saved exactly as last observed.
            val current = plansConfig.value
            val newConfig = current.copy(
                paymentLinks = current.paymentLinks.copy(
                    telegramUrl = telegramUrl.trim(),
                    whatsappUrl = whatsappUrl.trim(),
                    webCheckoutUrl = webCheckoutUrl.trim(),
                    paypalUrl = paypalUrl.trim()
                )
            )
            runCatching {
                monetizationRepository.savePlansConfig(newConfig)
            }.onSuccess {
                _uiState.update { it.copy(isBusy = false, message = "تم حفظ إعدادات الخطط وروابط الدفع") }
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل الحفظ: ${e.message}") }
            }
        }
    }

    /**
     * Only the FREE tier's four limits change; other fields of that tier and all other tiers are
     * copied as they are.
     */
    fun saveFreeLimits(maxContacts: Int, maxProjects: Int, maxProducts: Int, maxMonthlySales: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            val current = plansConfig.value
            val updatedFree = current.limitsFor(PlanTier.FREE).copy(
                maxContacts = maxContacts,
                maxProjects = maxProjects,
                maxProducts = maxProducts,
                maxMonthlySales = maxMonthlySales
            )
            // Map plus a pair replaces any existing FREE entry, or adds one if the map had none.
            val updatedPlans = current.plans + (PlanTier.FREE to updatedFree)
            val newConfig = current.copy(plans = updatedPlans)
            runCatching {
                monetizationRepository.savePlansConfig(newConfig)
            }.onSuccess {
                _uiState.update { it.copy(isBusy = false, message = "تم تحديث حدود الخطة المجانية عن بُعد") }
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل تحديث الحدود: ${e.message}") }
            }
        }
    }

    // إعلانات
    fun addOrUpdateAd(
        title: String,
        description: String,
        actionUrl: String,
        imageUrl: String,
        type: AdLinkType,
        placement: AdPlacement,
        priority: Int,
        maxImpressions: Int
    ) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            // Ids are the first 8 characters of a random UUID string. Each call always builds a
            // new ad, so the result is appended rather than replacing an existing one.
            val newId = UUID.randomUUID().toString().take(8)
            val ad = InternalAd(
                id = newId,
                title = title.trim(),
                description = description.trim(),
                actionUrl = actionUrl.trim(),
                imageUrl = imageUrl.trim(),
                type = type,
                placement = placement,
                priority = priority.coerceAtLeast(1),
                maxImpressions = maxImpressions.coerceAtLeast(0),
                active = true
            )
            // The whole ad list is saved, so this read of ads.value decides which earlier ads
            // survive the write.
            val nextList = ads.value + ad
            runCatching {
                monetizationRepository.saveInternalAds(nextList)
            }.onSuccess {
                _uiState.update { it.copy(isBusy = false, message = "تم نشر الإعلان الداخلي بنجاح") }
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل حفظ الإعلان: ${e.message}") }
            }
        }
    }

    /**
     * Sets no loading flag, posts no message on success and an error message on failure; an unknown
     * adId saves the list unmodified.
     */
    fun toggleAdActive(adId: String, active: Boolean) {
        viewModelScope.launch {
            val updatedList = ads.value.map { if (it.id == adId) it.copy(active = active) else it }
            runCatching {
                monetizationRepository.saveInternalAds(updatedList)
            }.onFailure { e ->
                _uiState.update { it.copy(message = "فشل تحديث حالة الإعلان: ${e.message}") }
            }
        }
    }

    /**
     * An unknown adId saves the same list and still posts the deletion message.
     */
    fun deleteAd(adId: String) {
        viewModelScope.launch {
            val updatedList = ads.value.filter { it.id != adId }
            runCatching {
                monetizationRepository.saveInternalAds(updatedList)
            }.onSuccess {
                _uiState.update { it.copy(message = "تم حذف الإعلان") }
            }.onFailure { e ->
                _uiState.update { it.copy(message = "فشل حذف الإعلان: ${e.message}") }
            }
        }
    }

    // الـ Kill Switch المتقدم
    fun saveKillSwitch(blockedCodesRaw: String, minRequiredCodeRaw: String, blockMessage: String, downloadUrl: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            // Splits on comma, space and Arabic comma, drops non-numbers and duplicates. For
            // example, "12, 15،12 abc" becomes ["12","","15","12","abc"], then [12,15,12], then
            // [12,15].
            val blockedIds = blockedCodesRaw.split(",", " ", "،")
                .mapNotNull { it.trim().toLongOrNull() }
                .distinct()
            // Empty or non-numeric input gives 0 as the minimum required version code.
            val minCode = minRequiredCodeRaw.trim().toLongOrNull() ?: 0L
            // Replaces the whole kill switch config; a blank message falls back to the message of
            // a default KillSwitchConfig, and a blank download URL to a fixed default.
            val config = KillSwitchConfig(
                blockedVersionCodes = blockedIds,
                minRequiredVersionCode = minCode,
                blockMessage = blockMessage.trim().ifBlank { KillSwitchConfig().blockMessage },
                downloadUrl = downloadUrl.trim().ifBlank { "https://downloads.example/dl/hisabledger/hisabledger-latest.apk" }
            )
            runCatching {
                monetizationRepository.saveKillSwitch(config)
            }.onSuccess {
                _uiState.update { it.copy(isBusy = false, message = "تم حفظ إعدادات إيقاف النسخ عن بُعد") }
            }.onFailure { e ->
                _uiState.update { it.copy(isBusy = false, message = "فشل الحفظ: ${e.message}") }
            }
        }
    }

    // مراجعة وتغيير حالة الاقتراحات
    fun updateSuggestionStatus(suggestionId: String, status: FeedbackStatus) {
        // Sets no loading flag, and failures post no message.
        viewModelScope.launch {
            runCatching {
                monetizationRepository.updateSuggestionStatus(suggestionId, status)
            }.onSuccess {
                _uiState.update { it.copy(message = "تم تحديث حالة الاقتراح") }
            }
        }
    }

    /**
     * Call after showing message so the same text is not shown again on the next state emission.
     */
    fun consumeMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
