/*
 * Writes every purchase list the flow emits into the view model's _purchases state, then calls
 * refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.MaterialPurchase
import kotlinx.coroutines.flow.FlowCollector

internal class PurchasesCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<MaterialPurchase>> {

    override suspend fun emit(value: List<MaterialPurchase>) {
        viewModel._purchases.value = value
        viewModel.refreshSummaries()
    }
}
