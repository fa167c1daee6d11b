/*
 * Backs a feedback screen where signed-in users send feature suggestions or reports and vote on
 * them. Suggestions stream from the repository into a shared StateFlow. submit and toggleVote
 * check for a uid, run the repository call in viewModelScope, and report outcomes through one
 * nullable message that the UI clears with consumeMessage.
 */
package com.example.hisabledger.ui.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.MonetizationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FeatureFeedbackViewModel @Inject constructor(
    private val monetizationRepository: MonetizationRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts as an empty list and keeps the repository flow collected for 5000 ms after the last
     * subscriber leaves, so a brief gap such as a rotation does not restart it.
     */
    val suggestions: StateFlow<List<FeatureSuggestion>> =
        monetizationRepository.observeFeatureSuggestions().stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList(),
        )

    /**
     * Holds one user-facing message at a time, and each new one replaces the last until
     * consumeMessage resets it to null.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    /**
     * Empty when nobody is signed in, which is why callers test isBlank before acting.
     */
    val currentUid: String get() = authRepository.currentUser?.uid.orEmpty()

    fun submit(
        text: String,
        appVersion: String,
        type: String,
        isAnonymousPublic: Boolean,
        imageBase64: String?,
        onSubmitted: () -> Unit = {},
    ) {
        val uid = currentUid
        if (uid.isBlank()) { _message.value = "يرجى تسجيل الدخول بحسابك لإرسال اقتراح أو بلاغ"; return }
        val clean = text.trim()
        // Length is checked after trimming, so "  ab " becomes "ab" of length 2 and is rejected
        // without any repository call.
        if (clean.length < 3) { _message.value = "يرجى كتابة تفاصيل أوضح"; return }
        val user = authRepository.currentUser
        // Falls back to the e-mail, then to a generic label, when no display name is set
        val authorName = user?.displayName ?: authRepository.currentUser?.email ?: "مستخدم"
        viewModelScope.launch {
            // Set before the call and cleared after either outcome, while onSubmitted runs only on
            // success.
            _isSubmitting.value = true
            runCatching { monetizationRepository.submitFeatureSuggestion(uid, authorName, clean, appVersion, type, isAnonymousPublic, imageBase64) }
                .onSuccess { _message.value = "شكراً لك! تم الإرسال بنجاح."; onSubmitted() }
                .onFailure { _message.value = it.message ?: "تعذر الإرسال" }
            _isSubmitting.value = false
        }
    }

    fun toggleVote(suggestionId: String) {
        val uid = currentUid
        if (uid.isBlank()) { _message.value = "سجّل الدخول للتصويت على الاقتراحات"; return }
        viewModelScope.launch {
            // A successful toggle leaves the message untouched, and only a failure produces one.
            runCatching { monetizationRepository.toggleSuggestionVote(suggestionId, uid) }
                .onFailure { _message.value = "تعذر تسجيل التصويت" }
        }
    }

    fun consumeMessage() { _message.value = null }
}
