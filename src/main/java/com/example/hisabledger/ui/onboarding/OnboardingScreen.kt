/*
 * The first-run introduction: one pager page per OnboardingType. Next moves one page on, and Skip,
 * or Start on the last page, calls onFinished.
 */
package com.example.hisabledger.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import kotlinx.coroutines.launch

@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
    val pages = listOf(
        OnboardingPageData(stringResource(R.string.onboarding_title_1), stringResource(R.string.onboarding_desc_1), OnboardingType.DEBTS),
        OnboardingPageData(stringResource(R.string.onboarding_title_2), stringResource(R.string.onboarding_desc_2), OnboardingType.STATEMENTS),
        OnboardingPageData(stringResource(R.string.onboarding_title_3), stringResource(R.string.onboarding_desc_3), OnboardingType.SECURITY),
    )
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { index ->
            val page = pages[index]
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val icon = when (page.type) {
                    OnboardingType.DEBTS -> Icons.Default.People
                    OnboardingType.STATEMENTS -> Icons.Default.Description
                    OnboardingType.SECURITY -> Icons.Default.Security
                }
                Icon(icon, contentDescription = null, modifier = Modifier.size(96.dp), tint = MaterialTheme.colorScheme.primary)
                Text(page.title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                Text(page.description, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onFinished) { Text(stringResource(R.string.skip)) }
            if (pagerState.currentPage < pages.lastIndex) {
                Button(onClick = { scope.launch { animateToNextPage(pagerState) } }) { Text(stringResource(R.string.next)) }
            } else {
                Button(onClick = onFinished) { Text("ابدأ") }
            }
        }
    }
}
