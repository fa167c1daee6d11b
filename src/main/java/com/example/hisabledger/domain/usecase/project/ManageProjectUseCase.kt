/*
 * Checks project input and passes project operations to the project repository. Deleting a project
 * also deletes the ledger transactions linked to its purchases, returns and payments, and only
 * then deletes the project.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ManageProjectUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val transactionRepository: TransactionRepository
) {
    fun observeProjects():Flow<List<Project>> =projectRepository.observeProjects()
    suspend fun getProjectById(id:Long):Project?=projectRepository.getProjectById(id)
    /**
     * Forces id to 0 and returns whatever insertProject gives back. A positive createdAt is kept;
     * otherwise the current time is used.
     */
    suspend fun createProject(project:Project): Long {
        require(project.name.isNotBlank()){"يجب إدخال اسم المشروع"}
        require(project.budget>=0){"الميزانية لا يمكن أن تكون سالبة"}
        val projectToSave=project.copy(
            id=0,
            createdAt=if(project.createdAt>0)project.createdAt else System.currentTimeMillis()
        )
        return projectRepository.insertProject(projectToSave)
    }
    suspend fun updateProject(project:Project){
        require(project.id>0){"المشروع غير موجود"}
        require(project.name.isNotBlank()){"يجب إدخال اسم المشروع"}
        projectRepository.updateProject(project)
    }
    /**
     * The project's purchases, returns and payments are read before deleteProject runs, so their
     * linked transactions are found while those records are still there. Records whose
     * transactionId is null are skipped.
     */
    suspend fun deleteProject(id:Long){
        require(id>0){"المشروع غير موجود"}
        projectRepository.getPurchasesByProject(id).forEach { purchase->
            purchase.transactionId?.let{transactionRepository.deleteTransaction(it)}
        }
        projectRepository.getReturnsByProject(id).forEach { materialReturn->
            materialReturn.transactionId?.let{transactionRepository.deleteTransaction(it)}
        }
        projectRepository.getPaymentsByProject(id).forEach { payment->
            payment.transactionId?.let{transactionRepository.deleteTransaction(it)}
        }
        projectRepository.deleteProject(id)
    }
}
