/*
 * Writes every funding list the flow emits into the view model's _fundings state, then calls
 * refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ProjectFunding
import kotlinx.coroutines.flow.FlowCollector

internal class FundingCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<ProjectFunding>> {

    override suspend fun emit(value: List<ProjectFunding>) {
        viewModel._fundings.value = value
        viewModel.refreshSummaries()
    }
}
