/*
 * Unpacks a currency and section id pair into the contact-summaries use case call.
 */
package com.example.hisabledger.ui.home

internal fun HomeViewModel.contactSummariesFlow(currencyAndSection: Pair<String, Long?>) =
    getContactSummariesUseCase(sectionId = currencyAndSection.second, currency = currencyAndSection.first)
