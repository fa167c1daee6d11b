/*
 * Suspends while collecting this project's work-log flow, handing each emitted list to
 * WorkLogsCollector.
 */
package com.example.hisabledger.ui.project

internal suspend fun collectWorkLogs(viewModel: ProjectDetailsViewModel) {
    viewModel.projectRepository.observeWorkLogs(viewModel.projectId)
        .collect(WorkLogsCollector(viewModel))
}
