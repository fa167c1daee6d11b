/*
 * Suspends while collecting this project's payment flow, handing each emitted list to
 * PaymentsCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectPayments(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observePayments(viewModel.projectId)
        .collect(PaymentsCollector(viewModel))
}
