/*
 * Renders the admin dashboard from state holders and two view models handed in at construction.
 * Each call to invoke reads state.value.selectedTab, which both highlights a tab in the row and
 * picks which tab body is drawn below it. User input in each tab is forwarded to
 * AdminDashboardViewModel (users, update config, broadcast) or AdminMonetizationViewModel (plans,
 * ads, kill switch, feedback). The two MutableState fields belong to whoever built the instance,
 * and this code only ever sets them. Because the State values are read during composition, a
 * change to any of them makes this body recompose.
 */
package com.example.hisabledger.ui.admin

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.example.hisabledger.util.AppVersion

// Body of the admin dashboard: tab row, read-only banner and the content of the selected tab.
class AdminDashboardContent(
    private val canPublishUpdates: Boolean,
    private val viewModel: AdminDashboardViewModel,
    private val context: Context,
    private val monetizationViewModel: AdminMonetizationViewModel,
    private val state: State<AdminDashboardUiState>,
    private val internalAds: State<List<InternalAd>>,
    private val suggestions: State<List<FeatureSuggestion>>,
    private val signedInEmail: String,
    private val selectedUserForAction: MutableState<UserTelemetry?>,
    private val showUpdatePreview: MutableState<Boolean>,
    private val plansConfig: State<RemotePlansConfig?>,
    private val monUiState: State<AdminMonetizationUiState>,
    private val killSwitchConfig: State<KillSwitchConfig>
) {
    /**
     * Meant to be called from a composable that supplies the scaffold's inner padding, so the
     * content sits clear of the app bars.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        run {
            // The column fills the available space and applies paddingValues, so the banner and
            // tab body start right below any top bar.
            Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // selectedTab must be an index that tabRowContent actually produces. The same
                    // number drives the when block below, so the two must use one numbering.
                    ScrollableTabRow(selectedTabIndex = state.value.selectedTab, edgePadding = 8.dp) {
                        // The State holders are passed rather than their current values, so reads
                        // made inside tabRowContent follow updates to internalAds, suggestions and
                        // the UI state.
                        AdminTabs(viewModel, state, internalAds, suggestions)
                    }
                    // Read-only banner for non-admin viewers.
                    if (!canPublishUpdates) {
                        // canPublishUpdates is a constructor value, not State, so the banner only
                        // appears or disappears when a new instance is built.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.errorContainer
                        ) {
                            // signedInEmail is also fixed at construction, so the banner shows the
                            // address the instance was created with.
                            Text(
                                "Read-only mode — signed in as $signedInEmail, which isn't on the admin allow-list. " +
                                    "You can browse here but can't publish or edit anything.",
                                color = MaterialTheme.colorScheme.onErrorContainer,
                                modifier = Modifier.padding(12.dp),
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    // Indexes 0 to 6 each map to one tab, and any other value draws no tab body
                    // under the row and banner.
                    when (state.value.selectedTab) {
                        // remember keyed on viewModel keeps each callback the same object across
                        // recompositions, which lets child composables skip work when nothing else
                        // changed. A new view model gives new callbacks.
                        0 -> UsersTabContent(
                            uiState = state.value,
                            onSearchChange = remember(viewModel) { viewModel::onSearchQueryChanged },
                            onSortChange = remember(viewModel) { viewModel::onUserSortChanged },
                            onUserAction = remember(monetizationViewModel, viewModel) { { uid: String, isGuest: Boolean, banned: Boolean, reason: String ->
                                monetizationViewModel.toggleUserOrDeviceBan(uid, isGuest, banned, reason, viewModel::loadUsers)
                            } },
                            onSetPremium = remember(monetizationViewModel) { { uid: String, plan: PlanTier, days: Int? ->
                                monetizationViewModel.grantPlan(uid, plan, days)
                            } },
                            onSelectUser = remember { { user -> selectedUserForAction.value = user } }
                        )
                        1 -> UpdateConfigTabContent(
                            uiState = state.value,
                            onMandatoryChange = remember(viewModel) { { viewModel.onForceUpdateToggled(it) } },
                            onTitleChange = remember(viewModel) { UpdateTitleChanged(viewModel) },
                            onPlayUrlChange = remember(viewModel) { UpdateDownloadUrlChanged(viewModel) },
                            onNotesChange = remember(viewModel) { UpdateChangelogChanged(viewModel) },
                            onMinVersionChange = remember(viewModel) { { viewModel.onMinRequiredVersionCodeChanged(it) } },
                            onLatestVersionCodeChange = remember(viewModel) { { viewModel.onUpdateVersionCodeChanged(it) } },
                            onLatestVersionNameChange = remember(viewModel) { { viewModel.onUpdateVersionNameChanged(it) } },
                            onUseInstalledVersion = remember(context, viewModel) { {
                                // The installed version is read when the button is pressed, not
                                // when the tab is composed. Keying on context rebuilds the lambda
                                // whenever the context changes.
                                val current = AppVersion.from(context)
                                // Name and code are passed together, so both fields in the form
                                // are filled from the same installed build.
                                viewModel.prefillCurrentVersion(current.versionName, current.versionCode)
                            } },
                            onPreview = remember { { showUpdatePreview.value = true } },
                            onPublish = remember(viewModel) { SaveUpdateConfig(viewModel) }
                        )
                        // Every edit goes straight to the view model, and the tab only redraws
                        // from state.value, so typed text appears only after the view model
                        // updates that state.
                        2 -> BroadcastTabContent(
                            uiState = state.value,
                            onTitleChange = remember(viewModel) { BroadcastTitleChanged(viewModel) },
                            onBodyChange = remember(viewModel) { BroadcastMessageChanged(viewModel) },
                            onActionUrlChange = remember(viewModel) { BroadcastActionUrlChanged(viewModel) },
                            onActiveChange = remember(viewModel) { BroadcastActiveToggled(viewModel) },
                            onSend = remember(viewModel) { PublishBroadcast(viewModel) },
                            onDeactivate = remember(viewModel) { viewModel::deactivateBroadcast }
                        )
                        // plansConfig may still be null, for example before the remote config has
                        // loaded, and it is passed through unchanged for the tab to handle.
                        3 -> AdminPlansAndCodesTab(
                            config = plansConfig.value,
                            codes = monUiState.value.activationCodes,
                            onSavePlans = remember(monetizationViewModel) { monetizationViewModel::saveFreeLimits },
                            onSaveLinks = remember(monetizationViewModel) { monetizationViewModel::savePaymentLinks },
                            onGenerateCodes = remember(monetizationViewModel) { monetizationViewModel::generateActivationCode }
                        )
                        // ads comes from the same internalAds holder that the tab row reads, so
                        // both stay in step.
                        4 -> AdminAdsTab(
                            ads = internalAds.value,
                            onSaveAd = remember(monetizationViewModel) { monetizationViewModel::addOrUpdateAd },
                            onToggleEnabled = remember(monetizationViewModel) { { id, ena ->
                                monetizationViewModel.toggleAdActive(id, ena)
                            } },
                            onDeleteAd = remember(monetizationViewModel) { { id ->
                                monetizationViewModel.deleteAd(id)
                            } }
                        )
                        // killSwitchConfig is not nullable, so this tab always gets a config to
                        // render.
                        5 -> AdminKillSwitchTab(
                            config = killSwitchConfig.value,
                            onToggle = remember(monetizationViewModel) { monetizationViewModel::saveKillSwitch }
                        )
                        // The status change goes through the monetization view model by suggestion
                        // id, and the list redraws when suggestions emits a new value.
                        6 -> AdminFeedbackTab(
                            suggestions = suggestions.value,
                            onUpdateStatus = remember(monetizationViewModel) { { id, status ->
                                monetizationViewModel.updateSuggestionStatus(id, status)
                            } }
                        )
                    }
                }
        }
    }
}
