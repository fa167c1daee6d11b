/*
 * Writes every payment list the flow emits into the view model's _payments state, then calls
 * refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ProjectPayment
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentsCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<ProjectPayment>> {

    override suspend fun emit(value: List<ProjectPayment>) {
        viewModel._payments.value = value
        viewModel.refreshSummaries()
    }
}
