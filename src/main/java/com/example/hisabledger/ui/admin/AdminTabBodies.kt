/*
 * The bodies of the admin dashboard's tabs, as AdminDashboardContent calls them: each draws its
 * part of the state and hands every edit or action to the callbacks it is given.
 */
package com.example.hisabledger.ui.admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.domain.monetization.ActivationCode
import com.example.hisabledger.domain.monetization.AdLinkType
import com.example.hisabledger.domain.monetization.AdPlacement
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.FeedbackStatus
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig

/** A scrolling column of the tab's fields and cards. */
@Composable
private fun TabColumn(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = content
)

/**
 * The value is hoisted, so typed text appears only once the caller writes it back through
 * onValueChange and passes the new value in.
 */
@Composable
private fun Field(label: String, value: String, onValueChange: (String) -> Unit) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) })

@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight of 1f lets the label take all the spare width, which pushes the switch to the
        // row's end.
        Text(label, Modifier.weight(1f))
        Switch(checked, onCheckedChange)
    }

/**
 * Draws only what uiState already holds: the list shown is filteredUsers, so search and sort take
 * effect only through onSearchChange and onSortChange and whatever then rebuilds that list.
 */
@Composable
internal fun UsersTabContent(
    uiState: AdminDashboardUiState,
    onSearchChange: (String) -> Unit,
    onSortChange: (AdminUserSortOption) -> Unit,
    onUserAction: (uid: String, isGuest: Boolean, banned: Boolean, reason: String) -> Unit,
    onSetPremium: (uid: String, plan: PlanTier, durationDays: Int?) -> Unit,
    onSelectUser: (UserTelemetry) -> Unit
) = TabColumn {
    Text("${uiState.totalUsersCount} users • ${uiState.active24hCount} active in 24h • ${uiState.guestUsersCount} guests")
    Field("Search", uiState.searchQuery, onSearchChange)
    // There is one chip per AdminUserSortOption entry, in declaration order and labelled with the
    // enum name; the chip equal to selectedUserSort is the selected one.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        AdminUserSortOption.entries.forEach {
            FilterChip(uiState.selectedUserSort == it, { onSortChange(it) }, { Text(it.name) })
        }
    }
    // The bar is shown above the list while users load, but the current list is still drawn under
    // it.
    if (uiState.isLoadingUsers) LinearProgressIndicator(Modifier.fillMaxWidth())
    uiState.filteredUsers.forEach { user ->
        Card(Modifier.fillMaxWidth().clickable { onSelectUser(user) }) {
            Column(Modifier.padding(12.dp)) {
                Text(user.name.ifBlank { user.uid }, fontWeight = FontWeight.Bold)
                Text("${user.email.ifBlank { user.provider }} • ${user.plan} • v${user.versionName}" + if (user.banned) " • BANNED" else "")
                // The ban button passes !user.banned as the target state, so it bans an unbanned
                // user and unbans a banned one; the reason is always empty from this screen.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Guests are banned by their installation ("guest_…" row id), accounts by their uid.
                    OutlinedButton({ onUserAction(user.uid, user.provider == "guest", !user.banned, "") }) {
                        Text(if (user.banned) "Unban" else "Ban")
                    }
                    // Only non-guest users get the button, and it always grants PLUS for 30 days.
                    if (user.provider != "guest") Button({ onSetPremium(user.uid, PlanTier.PLUS, 30) }) { Text("Grant PLUS 30d") }
                }
            }
        }
    }
}

/**
 * The parameter names differ from the labels: onNotesChange edits the changelog, onPlayUrlChange
 * the download URL, onMinVersionChange the minimum required code and onMandatoryChange "Force
 * update". Version codes are plain text here, so any parsing happens in the callbacks.
 */
@Composable
internal fun UpdateConfigTabContent(
    uiState: AdminDashboardUiState,
    onMandatoryChange: (Boolean) -> Unit,
    onTitleChange: (String) -> Unit,
    onPlayUrlChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onMinVersionChange: (String) -> Unit,
    onLatestVersionCodeChange: (String) -> Unit,
    onLatestVersionNameChange: (String) -> Unit,
    onUseInstalledVersion: () -> Unit,
    onPreview: () -> Unit,
    onPublish: () -> Unit
) = TabColumn {
    Field("Title", uiState.updateTitle, onTitleChange)
    Field("Changelog", uiState.updateChangelog, onNotesChange)
    Field("Download URL", uiState.updateDownloadUrl, onPlayUrlChange)
    Field("Latest version code", uiState.latestVersionCode, onLatestVersionCodeChange)
    Field("Latest version name", uiState.latestVersionName, onLatestVersionNameChange)
    Field("Minimum required version code", uiState.minRequiredVersionCode, onMinVersionChange)
    SwitchRow("Force update", uiState.isForceUpdate, onMandatoryChange)
    OutlinedButton(onUseInstalledVersion) { Text("Use installed version") }
    // Preview only calls onPreview; the screen shows the draft in a dialog without saving it.
    OutlinedButton(onPreview) { Text("Preview") }
    // Disabled while isSavingUpdate is true, so a second save can't start before the first one
    // finishes.
    Button(onPublish, enabled = !uiState.isSavingUpdate) { Text("Save update") }
}

/**
 * onBodyChange feeds broadcastMessage. The "Active" switch edits the draft's broadcastActive,
 * which is separate from currentBroadcast.active.
 */
@Composable
internal fun BroadcastTabContent(
    uiState: AdminDashboardUiState,
    onTitleChange: (String) -> Unit,
    onBodyChange: (String) -> Unit,
    onActionUrlChange: (String) -> Unit,
    onActiveChange: (Boolean) -> Unit,
    onSend: () -> Unit,
    onDeactivate: () -> Unit
) = TabColumn {
    Field("Broadcast title", uiState.broadcastTitle, onTitleChange)
    Field("Broadcast message", uiState.broadcastMessage, onBodyChange)
    Field("Action URL", uiState.broadcastActionUrl, onActionUrlChange)
    SwitchRow("Active", uiState.broadcastActive, onActiveChange)
    // Disabled while a broadcast save is in flight.
    Button(onSend, enabled = !uiState.isSavingBroadcast) { Text("Publish broadcast") }
    // Shown only when a current broadcast exists and is active; a null currentBroadcast hides it.
    if (uiState.currentBroadcast?.active == true) OutlinedButton(onDeactivate) { Text("Deactivate broadcast") }
}

/**
 * Edits are held in local draft state and reach the caller only through the Save buttons. A null
 * config is treated as RemotePlansConfig() defaults.
 */
@Composable
internal fun AdminPlansAndCodesTab(
    config: RemotePlansConfig?,
    codes: List<ActivationCode>,
    onSavePlans: (maxContacts: Int, maxProjects: Int, maxProducts: Int, maxMonthlySales: Int) -> Unit,
    onSaveLinks: (telegramUrl: String, whatsappUrl: String, webCheckoutUrl: String, paypalUrl: String) -> Unit,
    onGenerateCodes: (plan: PlanTier, durationDays: Int) -> Unit
) = TabColumn {
    // Only the FREE tier's limits are edited on this tab.
    val free = (config ?: RemotePlansConfig()).limitsFor(PlanTier.FREE)
    val links = (config ?: RemotePlansConfig()).paymentLinks
    // Keyed on the FREE limits, so a different config arriving resets the drafts to the new values
    // and drops unsaved edits; an equal config keeps them.
    val limits = remember(free) {
        // The order is contacts, projects, products, monthly sales; the labels at 266 and the
        // indices passed to onSavePlans depend on that same order.
        listOf(free.maxContacts, free.maxProjects, free.maxProducts, free.maxMonthlySales).map { mutableStateOf(it.toString()) }
    }
    val urls = remember(links) {
        listOf(links.telegramUrl, links.whatsappUrl, links.webCheckoutUrl, links.paypalUrl).map { mutableStateOf(it) }
    }
    Text("Free plan limits", fontWeight = FontWeight.Bold)
    listOf("Contacts", "Projects", "Products", "Monthly sales").forEachIndexed { i, label ->
        Field(label, limits[i].value) { limits[i].value = it }
    }
    Button({
        // Blank or non-numeric text becomes UNLIMITED, and surrounding spaces are trimmed: " 50 "
        // gives 50, while "" or "abc" gives RemotePlansConfig.UNLIMITED.
        val n = limits.map { it.value.trim().toIntOrNull() ?: RemotePlansConfig.UNLIMITED }
        onSavePlans(n[0], n[1], n[2], n[3])
    }) { Text("Save limits") }
    Text("Payment links", fontWeight = FontWeight.Bold)
    listOf("Telegram", "WhatsApp", "Web checkout", "PayPal").forEachIndexed { i, label ->
        Field(label, urls[i].value) { urls[i].value = it }
    }
    // The link texts go out exactly as typed, with no trimming or checking here.
    Button({ onSaveLinks(urls[0].value, urls[1].value, urls[2].value, urls[3].value) }) { Text("Save links") }
    Text("Activation codes", fontWeight = FontWeight.Bold)
    // Remembered without a key, so the chosen plan and days survive config updates and reset only
    // when the tab leaves composition.
    var plan by remember { mutableStateOf(PlanTier.PLUS) }
    var days by remember { mutableStateOf("30") }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Only PLUS and MERCHANT can be chosen; FREE is never offered for codes.
        listOf(PlanTier.PLUS, PlanTier.MERCHANT).forEach { FilterChip(plan == it, { plan = it }, { Text(it.key) }) }
    }
    Field("Days", days) { days = it }
    // Days that fail to parse fall back to 30: "90" gives 90, while "" or "x" gives 30.
    Button({ onGenerateCodes(plan, days.trim().toIntOrNull() ?: 30) }) { Text("Generate code") }
    codes.forEach { Text("${it.code} • ${it.plan.key} • ${it.durationDays}d" + if (it.used) " • used" else "") }
}

/**
 * Each new ad is created with link type WEBSITE, placement ALL, priority 1 and maxImpressions 0;
 * only the four text fields come from the form.
 */
@Composable
internal fun AdminAdsTab(
    ads: List<InternalAd>,
    onSaveAd: (title: String, description: String, actionUrl: String, imageUrl: String, type: AdLinkType, placement: AdPlacement, priority: Int, maxImpressions: Int) -> Unit,
    onToggleEnabled: (String, Boolean) -> Unit,
    onDeleteAd: (String) -> Unit
) = TabColumn {
    // The drafts are, in order, title, description, action URL and image URL, matching the labels
    // below and the argument order of onSaveAd.
    val fields = remember { List(4) { mutableStateOf("") } }
    listOf("Ad title", "Description", "Action URL", "Image URL").forEachIndexed { i, label ->
        Field(label, fields[i].value) { fields[i].value = it }
    }
    Button({
        onSaveAd(fields[0].value, fields[1].value, fields[2].value, fields[3].value, AdLinkType.WEBSITE, AdPlacement.ALL, 1, 0)
        // The form is cleared straight after the call; onSaveAd returns nothing, so the clearing
        // does not depend on the save succeeding.
        fields.forEach { it.value = "" }
    }, enabled = fields[0].value.isNotBlank()) { Text("Add ad") }
    ads.forEach { ad ->
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                Text(ad.title, fontWeight = FontWeight.Bold)
                Text("${ad.impressionsCount} impressions • ${ad.clicksCount} clicks")
                // The switch reflects ad.active from the list it is given, so it changes position
                // only once the updated list comes back.
                SwitchRow("Enabled", ad.active) { onToggleEnabled(ad.id, it) }
                // The ad is deleted at once, with no confirmation step.
                OutlinedButton({ onDeleteAd(ad.id) }) { Text("Delete") }
            }
        }
    }
}

/**
 * All four fields are sent back as raw text, and parsing the codes is left to the caller; despite
 * its name, onToggle saves the whole kill-switch config.
 */
@Composable
internal fun AdminKillSwitchTab(
    config: KillSwitchConfig,
    onToggle: (blockedCodesRaw: String, minRequiredCodeRaw: String, blockMessage: String, downloadUrl: String) -> Unit
) = TabColumn {
    // The drafts are reseeded whenever config changes. The blocked codes are joined with ", ", so
    // [12, 15] becomes "12, 15".
    val fields = remember(config) {
        listOf(config.blockedVersionCodes.joinToString(", "), config.minRequiredVersionCode.toString(), config.blockMessage, config.downloadUrl)
            .map { mutableStateOf(it) }
    }
    listOf("Blocked version codes", "Minimum version code", "Block message", "Download URL").forEachIndexed { i, label ->
        Field(label, fields[i].value) { fields[i].value = it }
    }
    Button({ onToggle(fields[0].value, fields[1].value, fields[2].value, fields[3].value) }) { Text("Save kill switch") }
}

@Composable
internal fun AdminFeedbackTab(
    suggestions: List<FeatureSuggestion>,
    onUpdateStatus: (String, FeedbackStatus) -> Unit
) = TabColumn {
    suggestions.forEach { s ->
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                Text(s.text)
                Text("${s.type} • ${s.votesCount} votes • ${s.authorName}")
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // There is one chip per FeedbackStatus; tapping any of them, including the
                    // current one, calls onUpdateStatus with the suggestion's id.
                    FeedbackStatus.entries.forEach { FilterChip(s.status == it, { onUpdateStatus(s.id, it) }, { Text(it.key) }) }
                }
            }
        }
    }
}
