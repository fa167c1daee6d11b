/*
 * Advances a pager one page forward using its scroll animation.
 */
package com.example.hisabledger.ui.onboarding

import androidx.compose.foundation.pager.PagerState

internal suspend fun animateToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
