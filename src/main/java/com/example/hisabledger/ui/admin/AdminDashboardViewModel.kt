/*
 * Backs an admin screen with one immutable state object that three remote loads fill when the view
 * model is created and that per-field setters then edit. Edits only change that state. Nothing
 * reaches the repository until saveUpdateConfig, publishBroadcast or deactivateBroadcast read the
 * current state, check it and write an UpdateInfo or BroadcastMessage built from it. Every outcome
 * is reported through snackbarMessage, which stays set until consumeSnackbar clears it. Write
 * failures pass through formatAdminWriteError, so permission errors get their own hint instead of
 * the raw message.
 */
package com.example.hisabledger.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.repository.AdminRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AdminDashboardViewModel @Inject constructor(
    private val adminRepository: AdminRepository
) : ViewModel() {

    /**
     * Each change goes through update with copy, so concurrent coroutines that touch different
     * fields do not overwrite each other's results.
     */
    private val _uiState = MutableStateFlow(AdminDashboardUiState())
    val uiState: StateFlow<AdminDashboardUiState> = _uiState.asStateFlow()

    /**
     * The three loads each start their own coroutine and run concurrently, so they may finish in
     * any order. Each one writes separate fields, so the order does not matter.
     */
    init {
        loadUsers()
        loadCurrentUpdateConfig()
        loadCurrentBroadcast()
    }

    fun selectTab(index: Int) {
        _uiState.update { it.copy(selectedTab = index) }
    }

    fun onSearchQueryChanged(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }
    fun onUserSortChanged(option: AdminUserSortOption) {
        _uiState.update { it.copy(selectedUserSort = option) }
    }

    /**
     * isLoading is set before the fetch and cleared on both the success and failure paths, so a
     * failed fetch never leaves the spinner showing. Calling this again replaces the whole user
     * list.
     */
    fun loadUsers() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingUsers = true) }
            try {
                val users = adminRepository.getAllUsers()
                _uiState.update { it.copy(users = users, isLoadingUsers = false) }
            } catch (e: Exception) {
                // The exception message is shown as is, and it may read as "null" when the
                // exception carries no message.
                _uiState.update { it.copy(isLoadingUsers = false, snackbarMessage = "فشل تحميل المستخدمين: ${e.message}") }
            }
        }
    }

    // ─── Force Update Logic ───

    fun loadCurrentUpdateConfig() {
        viewModelScope.launch {
            try {
                val info = adminRepository.getUpdateInfo()
                // A null result means nothing is stored yet, and the form keeps its defaults.
                // Numeric codes are turned into strings here because the form edits every field as
                // text.
                if (info != null) {
                    _uiState.update {
                        it.copy(
                            latestVersionCode = info.latestVersionCode.toString(),
                            latestVersionName = info.latestVersionName,
                            minRequiredVersionCode = info.minRequiredVersionCode.toString(),
                            isForceUpdate = info.isForceUpdate,
                            updateTitle = info.title,
                            updateChangelog = info.changelog,
                            updateDownloadUrl = info.downloadUrl
                        )
                    }
                }
            } catch (_: Exception) {
                // The form keeps its current values if loading fails
            }
        }
    }

    /**
     * The version codes stay as raw strings while being edited, so partial or invalid input such
     * as "12a" is kept. It is parsed only in saveUpdateConfig.
     */
    fun onUpdateVersionCodeChanged(value: String) = _uiState.update { it.copy(latestVersionCode = value) }
    fun onUpdateVersionNameChanged(value: String) = _uiState.update { it.copy(latestVersionName = value) }
    fun onMinRequiredVersionCodeChanged(value: String) = _uiState.update { it.copy(minRequiredVersionCode = value) }
    fun onForceUpdateToggled(value: Boolean) = _uiState.update { it.copy(isForceUpdate = value) }
    fun onUpdateTitleChanged(value: String) = _uiState.update { it.copy(updateTitle = value) }
    fun onUpdateChangelogChanged(value: String) = _uiState.update { it.copy(updateChangelog = value) }
    fun onUpdateDownloadUrlChanged(value: String) = _uiState.update { it.copy(updateDownloadUrl = value) }

    /**
     * يملأ نموذج رفع التحديث تلقائياً بإصدار التطبيق الحالي، ويملأ الحد الأدنى المطلوب فقط إذا كان فارغاً.
     */
    fun prefillCurrentVersion(name: String, code: Long) {
        // A minimum the admin has already entered is kept. For example, with
        // minRequiredVersionCode "30" and code 42, only the latest fields become "42" and the
        // name. With a blank minimum, all three codes become "42".
        _uiState.update {
            it.copy(
                latestVersionCode = code.toString(),
                latestVersionName = name,
                minRequiredVersionCode = if (it.minRequiredVersionCode.isBlank()) code.toString() else it.minRequiredVersionCode
            )
        }
    }

    /** رسالة دقيقة عند الصلاحيات بدل رسالة Firebase الغامضة */
    internal fun formatAdminWriteError(e: Exception, action: String = "فشل الحفظ"): String {
        // A null message becomes an empty string, so both the substring checks and the fallback
        // below always have a string to work on.
        val msg = e.message ?: ""
        // Permission failures are recognised only by these two substrings, checked without regard
        // to case. Any other wording falls through to the generic branch.
        val permission = msg.contains("PERMISSION_DENIED", ignoreCase = true) ||
            msg.contains("insufficient permissions", ignoreCase = true)
        return when {
            // For any other error, the message follows the action prefix. A blank message is
            // replaced by the exception's simple class name, for example "action:
            // IllegalStateException".
            permission ->
                "$action: لا توجد صلاحية في Firestore. سجّل الدخول إلى التطبيق بالبريد admin@ledger-console.example (أو الحساب المصرّح له) ثم انشر قواعد firestore.rules من وحدة تحكم Firebase."
            else -> "$action: ${msg.ifBlank { e.javaClass.simpleName }}"
        }
    }

    fun saveUpdateConfig() {
        // The state is read once, before the coroutine starts. Edits made while the save is
        // running are not included in what gets written.
        val state = _uiState.value
        // Text that cannot be parsed becomes 0. A blank or invalid minimum is therefore saved as 0
        // without any warning, while a bad latest code fails the check below.
        val versionCode = state.latestVersionCode.toLongOrNull() ?: 0L
        val minRequired = state.minRequiredVersionCode.toLongOrNull() ?: 0L

        // The latest code must be positive and the name and download URL must be non-blank. The
        // title, changelog and minimum are not checked.
        if (versionCode <= 0 || state.latestVersionName.isBlank() || state.updateDownloadUrl.isBlank()) {
            _uiState.update { it.copy(snackbarMessage = "يرجى إدخال رقم الإصدار وكوده ورابط التحميل") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSavingUpdate = true) }
            try {
                // Text fields are trimmed here, but only in the object that is written. The form
                // state keeps the untrimmed text.
                val updateInfo = UpdateInfo(
                    latestVersionCode = versionCode,
                    latestVersionName = state.latestVersionName.trim(),
                    minRequiredVersionCode = minRequired,
                    isForceUpdate = state.isForceUpdate,
                    title = state.updateTitle.trim(),
                    changelog = state.updateChangelog.trim(),
                    downloadUrl = state.updateDownloadUrl.trim()
                )
                // isSavingUpdate is cleared on both paths, so the save control is released whether the
                // write succeeds or throws.
                adminRepository.setUpdateInfo(updateInfo)
                _uiState.update { it.copy(isSavingUpdate = false, snackbarMessage = "تم حفظ ونشر بيانات التحديث بنجاح!") }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isSavingUpdate = false,
                        snackbarMessage = formatAdminWriteError(e)
                    )
                }
            }
        }
    }

    // ─── Broadcast Message Logic ───

    fun loadCurrentBroadcast() {
        viewModelScope.launch {
            try {
                val broadcast = adminRepository.getBroadcastMessage()
                // actionUrl is nullable in the model, but the form needs a string, so null is
                // shown as empty. currentBroadcast remembers the stored message so
                // deactivateBroadcast can rewrite it later.
                if (broadcast != null) {
                    _uiState.update {
                        it.copy(
                            broadcastTitle = broadcast.title,
                            broadcastMessage = broadcast.message,
                            broadcastActionUrl = broadcast.actionUrl ?: "",
                            broadcastActive = broadcast.active,
                            currentBroadcast = broadcast
                        )
                    }
                }
            } catch (e: Exception) {
                // The form keeps its current values if loading fails
                _uiState.update { it.copy(snackbarMessage = formatAdminWriteError(e, "فشل تحميل الإشعار الحالي")) }
            }
        }
    }

    fun onBroadcastTitleChanged(value: String) = _uiState.update { it.copy(broadcastTitle = value) }
    fun onBroadcastMessageChanged(value: String) = _uiState.update { it.copy(broadcastMessage = value) }
    fun onBroadcastActionUrlChanged(value: String) = _uiState.update { it.copy(broadcastActionUrl = value) }
    fun onBroadcastActiveToggled(value: Boolean) = _uiState.update { it.copy(broadcastActive = value) }

    fun publishBroadcast() {
        // The title and message must be non-blank after the check. A blank action URL is allowed
        // and is stored as null.
        val state = _uiState.value
        if (state.broadcastTitle.isBlank() || state.broadcastMessage.isBlank()) {
            _uiState.update { it.copy(snackbarMessage = "يرجى كتابة عنوان الإشعار ونصه") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSavingBroadcast = true) }
            try {
                // Each publish gets a new id: the first eight characters of a random UUID, an
                // underscore, then the current epoch milliseconds. So publishing twice never
                // reuses an id.
                val broadcast = BroadcastMessage(
                    id = UUID.randomUUID().toString().take(8) + "_" + System.currentTimeMillis(),
                    title = state.broadcastTitle.trim(),
                    message = state.broadcastMessage.trim(),
                    actionUrl = state.broadcastActionUrl.trim().ifBlank { null },
                    active = state.broadcastActive,
                    createdAt = System.currentTimeMillis()
                )
                // currentBroadcast is replaced only after the write succeeds. On failure, the
                // previously loaded broadcast stays the one that deactivateBroadcast would target.
                adminRepository.setBroadcastMessage(broadcast)
                _uiState.update {
                    it.copy(
                        isSavingBroadcast = false,
                        currentBroadcast = broadcast,
                        snackbarMessage = "تم إرسال ونشر الإشعار لجميع المستخدمين بنجاح!"
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isSavingBroadcast = false,
                        snackbarMessage = formatAdminWriteError(e, "فشل إرسال الإشعار")
                    )
                }
            }
        }
    }

    /**
     * This does nothing when no broadcast has been loaded or published in this session. It shows
     * no loading flag and no message in that case.
     */
    fun deactivateBroadcast() {
        val current = _uiState.value.currentBroadcast ?: return
        viewModelScope.launch {
            try {
                // The same message and id are written back with only active changed to false. The
                // form toggle is then turned off to match.
                val deactivated = current.copy(active = false)
                adminRepository.setBroadcastMessage(deactivated)
                _uiState.update {
                    it.copy(
                        broadcastActive = false,
                        currentBroadcast = deactivated,
                        snackbarMessage = "تم إلغاء تنشيط الإشعار الحالي"
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(snackbarMessage = formatAdminWriteError(e, "فشل إلغاء التنشيط")) }
            }
        }
    }

    /**
     * The UI must call this after showing a message. Until then, every later state emission still
     * carries the same text.
     */
    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }
}
