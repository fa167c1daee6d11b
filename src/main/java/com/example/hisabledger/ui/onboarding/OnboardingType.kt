/*
 * Lists the three onboarding page kinds that OnboardingPageData refers to.
 */
package com.example.hisabledger.ui.onboarding

enum class OnboardingType {
    DEBTS, STATEMENTS, SECURITY
}
