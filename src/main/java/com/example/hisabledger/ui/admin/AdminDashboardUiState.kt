/*
 * Holds the whole admin dashboard screen state as one immutable value: the chosen tab, the user
 * list with its search and sort choices, the update and broadcast form fields, and a pending
 * snackbar message. The filtered list and user counts are computed from users on every read rather
 * than stored, so they always match the current copy.
 */
package com.example.hisabledger.ui.admin

import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UserTelemetry

data class AdminDashboardUiState(
    val selectedTab: Int = 0,

    // Users tab
    val users: List<UserTelemetry> = emptyList(),
    val searchQuery: String = "",
    val selectedUserSort: AdminUserSortOption = AdminUserSortOption.LAST_SEEN,
    val isLoadingUsers: Boolean = false,

    // Update tab
    val latestVersionCode: String = "",
    val latestVersionName: String = "",
    val minRequiredVersionCode: String = "",
    val isForceUpdate: Boolean = false,
    val updateTitle: String = "",
    val updateChangelog: String = "",
    val updateDownloadUrl: String = "",
    val isSavingUpdate: Boolean = false,

    // Broadcast tab
    val broadcastTitle: String = "",
    val broadcastMessage: String = "",
    val broadcastActionUrl: String = "",
    val broadcastActive: Boolean = true,
    val currentBroadcast: BroadcastMessage? = null,
    val isSavingBroadcast: Boolean = false,

    val snackbarMessage: String? = null
) {
    val filteredUsers: List<UserTelemetry>
        get() {
            // A blank query skips filtering; otherwise the trimmed, lowercased query must appear
            // as a substring of any one of six fields, so matching ignores case.
            val base = if (searchQuery.isBlank()) users
            else {
                val q = searchQuery.trim().lowercase()
                users.filter { u ->
                    u.name.lowercase().contains(q) ||
                        u.email.lowercase().contains(q) ||
                        u.phone.lowercase().contains(q) ||
                        u.uid.lowercase().contains(q) ||
                        u.deviceModel.lowercase().contains(q) ||
                        u.versionName.lowercase().contains(q)
                }
            }
            // Every sort is descending. Apart from LAST_SEEN, ties on the chosen count fall back
            // to lastSeenAt, so two users with equal salesCount show the more recently seen one
            // first.
            return when (selectedUserSort) {
                AdminUserSortOption.LAST_SEEN -> base.sortedByDescending { it.lastSeenAt }
                AdminUserSortOption.MOST_ENGAGED -> base.sortedWith(compareByDescending<UserTelemetry> { it.engagementScore }.thenByDescending { it.lastSeenAt })
                AdminUserSortOption.MOST_CONTACTS -> base.sortedWith(compareByDescending<UserTelemetry> { it.contactsCount }.thenByDescending { it.lastSeenAt })
                AdminUserSortOption.MOST_SALES -> base.sortedWith(compareByDescending<UserTelemetry> { it.salesCount }.thenByDescending { it.lastSeenAt })
                AdminUserSortOption.MOST_PROJECTS -> base.sortedWith(compareByDescending<UserTelemetry> { it.projectsCount }.thenByDescending { it.lastSeenAt })
            }
        }

    val totalUsersCount: Int get() = users.size
    val active24hCount: Int get() {
        // The window reaches 86,400,000 ms back from now. Because the clock is read on each
        // access, the count can change between reads of the same users.
        val cutoff = System.currentTimeMillis() - (24 * 60 * 60 * 1000L)
        return users.count { it.lastSeenAt >= cutoff }
    }
    /**
     * The provider must equal "guest" exactly, with case counted.
     */
    val guestUsersCount: Int get() = users.count { it.provider == "guest" }
}
