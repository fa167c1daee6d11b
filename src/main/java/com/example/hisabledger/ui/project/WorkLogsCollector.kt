/*
 * Writes every work-log list the flow emits into the view model's _workLogs state, then calls
 * refreshSummaries, once for each emission.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.WorkerWorkLog
import kotlinx.coroutines.flow.FlowCollector

internal class WorkLogsCollector(
    private val viewModel: ProjectDetailsViewModel
) : FlowCollector<List<WorkerWorkLog>> {

    override suspend fun emit(value: List<WorkerWorkLog>) {
        viewModel._workLogs.value = value
        viewModel.refreshSummaries()
    }
}
