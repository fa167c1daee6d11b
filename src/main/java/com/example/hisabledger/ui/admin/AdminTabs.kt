/*
 * Draws the seven admin tabs in a fixed order, indices 0 through 6. Each tab shows as selected
 * when the UI state's selectedTab equals its index, and clicking it calls selectTab with that
 * index on the view model. Reading state.value here makes the row recompose on every state change.
 * Only the labels of tabs 0, 4 and 6 depend on data, namely the state, the internal ads and the
 * suggestions.
 */
package com.example.hisabledger.ui.admin

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.hisabledger.domain.monetization.FeatureSuggestion
import com.example.hisabledger.domain.monetization.InternalAd

/**
 * The seven admin dashboard tabs; each one selects its index on the view model.
 */
@Composable
internal fun AdminTabs(viewModel: AdminDashboardViewModel, state: State<AdminDashboardUiState>, internalAds: State<List<InternalAd>>, suggestions: State<List<FeatureSuggestion>>) {
    // remember(viewModel) keeps one click lambda across recompositions for as long as the same
    // view model instance is passed in.
    Tab(
        selected = state.value.selectedTab == 0,
        onClick = remember(viewModel) { { viewModel.selectTab(0) } },
        text = { TabLabel0(state) }
    )
    Tab(
        selected = state.value.selectedTab == 1,
        onClick = remember(viewModel) { { viewModel.selectTab(1) } },
        text = { TabLabel1() }
    )
    Tab(
        selected = state.value.selectedTab == 2,
        onClick = remember(viewModel) { { viewModel.selectTab(2) } },
        text = { TabLabel2() }
    )
    Tab(
        selected = state.value.selectedTab == 3,
        onClick = remember(viewModel) { { viewModel.selectTab(3) } },
        text = { TabLabel3() }
    )
    Tab(
        selected = state.value.selectedTab == 4,
        onClick = remember(viewModel) { { viewModel.selectTab(4) } },
        text = { TabLabel4(internalAds) }
    )
    Tab(
        selected = state.value.selectedTab == 5,
        onClick = remember(viewModel) { { viewModel.selectTab(5) } },
        text = { TabLabel5() }
    )
    // Index 6 is the last tab, so a selectedTab outside 0..6 leaves no tab marked selected.
    Tab(
        selected = state.value.selectedTab == 6,
        onClick = remember(viewModel) { { viewModel.selectTab(6) } },
        text = { TabLabel6(suggestions) }
    )
}

@Composable internal fun TabLabel0(state: State<AdminDashboardUiState>) = Text("Users (${state.value.totalUsersCount})")
@Composable internal fun TabLabel1() = Text("Update")
@Composable internal fun TabLabel2() = Text("Broadcast")
@Composable internal fun TabLabel3() = Text("Plans & codes")
@Composable internal fun TabLabel4(internalAds: State<List<InternalAd>>) = Text("Ads (${internalAds.value.size})")
@Composable internal fun TabLabel5() = Text("Kill switch")
@Composable internal fun TabLabel6(suggestions: State<List<FeatureSuggestion>>) = Text("Feedback (${suggestions.value.size})")
