/*
 * Bundles a page's title, description and type for onboarding screens.
 */
package com.example.hisabledger.ui.onboarding

data class OnboardingPageData(
    val title: String,
    val description: String,
    val type: OnboardingType
)
