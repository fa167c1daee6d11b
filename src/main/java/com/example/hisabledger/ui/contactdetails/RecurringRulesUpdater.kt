/*
 * Replaces the view model's _recurringRules with the given list; each call overwrites the previous
 * value.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.RecurringRule

class RecurringRulesUpdater(private val viewModel: ContactDetailsViewModel) {
    suspend operator fun invoke(it: List<RecurringRule>) {
        viewModel._recurringRules.value = it
    }
}
