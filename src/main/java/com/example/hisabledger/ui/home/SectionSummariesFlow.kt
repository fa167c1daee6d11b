/*
 * Passes one currency code straight to the section-summaries use case.
 */
package com.example.hisabledger.ui.home

internal fun HomeViewModel.sectionSummariesFlow(currency: String) =
    getSectionSummariesUseCase(currency)
