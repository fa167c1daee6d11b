/*
 * Suspends while collecting this project's petty-cash flow, handing each emitted list to
 * PettyCashCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectPettyCash(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observePettyCash(viewModel.projectId)
        .collect(PettyCashCollector(viewModel))
}
