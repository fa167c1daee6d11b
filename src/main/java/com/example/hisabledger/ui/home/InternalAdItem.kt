/*
 * A lazy-list item that renders InternalAdCard for one ad. It forwards impression and click events
 * to HomeViewModel and sends the premium action to the paywall screen.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.ui.components.InternalAdCard

internal class InternalAdItem(
    private val ad: InternalAd,
    private val viewModel: HomeViewModel,
    private val navController: NavController,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        InternalAdCard(
            ad = ad,
            onImpression = remember(viewModel) { viewModel::onAdImpression },
            onClick = remember(viewModel) { viewModel::onAdClick },
            onShowPremium = remember(navController) {
                { navController.navigate("paywall_screen") }
            },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
        )
    }
}
