/*
 * Writes every petty-cash list the flow emits into the view model's _pettyCashList state, then
 * calls refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ProjectPettyCash
import kotlinx.coroutines.flow.FlowCollector

internal class PettyCashCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<ProjectPettyCash>> {

    override suspend fun emit(value: List<ProjectPettyCash>) {
        viewModel._pettyCashList.value = value
        viewModel.refreshSummaries()
    }
}
