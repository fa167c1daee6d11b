/*
 * Writes every return list the flow emits into the view model's _returns state, then calls
 * refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.MaterialReturn
import kotlinx.coroutines.flow.FlowCollector

internal class ReturnsCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<MaterialReturn>> {

    override suspend fun emit(value: List<MaterialReturn>) {
        viewModel._returns.value = value
        viewModel.refreshSummaries()
    }
}
