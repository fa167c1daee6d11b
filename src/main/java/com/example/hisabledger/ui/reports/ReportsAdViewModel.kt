/*
 * Exposes the one internal banner ad chosen for the Reports placement, and records its impressions
 * and clicks. The ad is picked again whenever the repository's ad list, the feature gate state or
 * the session impression counts change. A locally counted impression can therefore change the
 * shown ad at once. Repository writes run in the ViewModel scope.
 */
package com.example.hisabledger.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.hisabledger.domain.monetization.AdPlacement
import com.example.hisabledger.domain.monetization.AdSelector
import com.example.hisabledger.domain.monetization.Feature
import com.example.hisabledger.domain.monetization.FeatureGate
import com.example.hisabledger.domain.monetization.InternalAd
import com.example.hisabledger.domain.repository.MonetizationRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Reports screen that manages internal ad display logic.
 * Selects and tracks a banner ad for the Reports screen placement.
 */
@HiltViewModel
class ReportsAdViewModel @Inject constructor(
    private val featureGate: FeatureGate,
    private val monetizationRepository: MonetizationRepository,
) : ViewModel() {

    // In-memory tracking of impressions in the current session
    private val localImpressions = MutableStateFlow<Map<String, Int>>(emptyMap())

    /**
     * The gate's emitted value is ignored and only triggers a new pick, while ad-free status is
     * read through isEnabled. The value is null until the first pick, and collection stops five
     * seconds after the last subscriber leaves.
     */
    val bannerAd: StateFlow<InternalAd?> = combine(
        monetizationRepository.observeInternalAds(),
        featureGate.state,
        localImpressions,
    ) { ads, _, impressions ->
        AdSelector.selectAd(
            ads = ads,
            placement = AdPlacement.REPORTS_BANNER,
            isAdFree = featureGate.isEnabled(Feature.AD_FREE),
            localImpressions = impressions,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun onAdImpression(adId: String) {
        // Count the impression locally so ad selection reacts immediately
        localImpressions.update { current ->
            val count = current[adId] ?: 0
            // An unseen id starts at 1, so a map holding "a" to 2 becomes "a" to 3.
            current + (adId to (count + 1))
        }

        viewModelScope.launch {
            monetizationRepository.recordAdImpression(adId)
        }
    }

    /**
     * Clicks are only sent to the repository and leave local counts and ad selection unchanged.
     */
    fun onAdClick(adId: String) {
        viewModelScope.launch {
            monetizationRepository.recordAdClick(adId)
        }
    }
}
