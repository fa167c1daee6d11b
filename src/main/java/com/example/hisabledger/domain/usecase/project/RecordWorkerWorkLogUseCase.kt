/*
 * Records the days a daily worker spent on a project. It computes the total wage from days and
 * rate, makes sure the worker is a project member, and then inserts or updates the work log.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject

/**
 * يسجل أيام عمل لعامل يومي ضمن مشروع.
 * يحسب [WorkerWorkLog.totalWage] = daysCount × dailyWageRate تلقائياً،
 * ويتأكد من وجود العامل كعضو في المشروع (وإلا يضفه تلقائياً بدور DAILY_WORKER).
 */
class RecordWorkerWorkLogUseCase @Inject constructor(
    private val projectRepository: ProjectRepository
) {
    suspend operator fun invoke(log: WorkerWorkLog): Long {
        require(log.projectId > 0) { "المشروع غير محدد" }
        require(log.workerContactId.isNotBlank()) { "يجب اختيار العامل" }
        require(log.daysCount > 0.0) { "عدد الأيام يجب أن يكون أكبر من صفر" }
        require(log.dailyWageRate >= 0.0) { "أجر اليومية لا يمكن أن يكون سالباً" }

        // Any totalWage passed in by the caller is replaced; for example, 2.5 days at a rate of
        // 4000 gives 10000.0, and a rate of 0.0 gives a total of zero.
        val computedTotal = log.daysCount * log.dailyWageRate
        val finalLog = log.copy(totalWage = computedTotal)

        // ضمان وجود العامل كعضو في المشروع
        val existingMember = projectRepository.getMember(log.projectId, log.workerContactId)
        // An existing membership is left unchanged, so its role and dailyWageRate are not updated
        // from this log; only a missing member is added, using the log's rate.
        if (existingMember == null) {
            projectRepository.insertMember(
                ProjectMember(
                    projectId = log.projectId,
                    contactId = log.workerContactId,
                    role = "DAILY_WORKER",
                    dailyWage = log.dailyWageRate
                )
            )
        }

        // A non-positive id means a new log and returns insertWorkLog's result; otherwise the log
        // is updated and its own id is returned.
        return if (log.id <= 0) {
            projectRepository.insertWorkLog(finalLog)
        } else {
            projectRepository.updateWorkLog(finalLog)
            log.id
        }
    }
}
