/*
 * Suspends while collecting this project's return flow, handing each emitted list to
 * ReturnsCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectReturns(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observeReturns(viewModel.projectId)
        .collect(ReturnsCollector(viewModel))
}
