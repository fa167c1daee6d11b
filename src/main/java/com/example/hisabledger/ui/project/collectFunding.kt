/*
 * Suspends while collecting this project's funding flow, handing each emitted list to
 * FundingCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectFunding(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observeFunding(viewModel.projectId)
        .collect(FundingCollector(viewModel))
}
