/*
 * Suspends while collecting this project's purchase flow, handing each emitted list to
 * PurchasesCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectPurchases(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observePurchases(viewModel.projectId)
        .collect(PurchasesCollector(viewModel))
}
