/*
 * Declares the data contract for projects and for everything kept under them: phases, members,
 * funding, material purchases and returns, payments, petty cash and worker work logs. Each child
 * kind is keyed by the project's Long id. Each is offered both as a Flow that screens can collect
 * and as one-shot suspend reads for logic, and every insert returns the new row's Long id. Cloud
 * exchange happens only in the project-level sync, upload and listener calls. Writes that span
 * several of these kinds go through runInTransaction so that they are applied as one atomic write.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.model.project.WorkerWorkLog

import kotlinx.coroutines.flow.Flow

interface ProjectRepository {

    // --- Project ---
    fun observeProjects(): Flow<List<Project>>
    /** Pulls the current user's projects from the cloud into the local cache. */
    suspend fun syncProjects()
    /** Uploads this device's local project data to the cloud. */
    suspend fun uploadAllLocalProjectsToCloud()
    /** Starts a real-time listener that keeps the local cache up to date with project changes. */
    fun startListeningForProjectUpdates()
    /**
     * Ends the listener begun by startListeningForProjectUpdates. Call it when live project
     * changes are no longer wanted.
     */
    fun stopListeningForProjectUpdates()
    /**
     * Returns null when no project has this id, so callers must handle a missing row rather than
     * assume it exists.
     */
    suspend fun getProjectById(id: Long): Project?
    suspend fun insertProject(project: Project): Long
    suspend fun updateProject(project: Project)
    suspend fun deleteProject(id: Long)
    /**
     * One-shot counterpart to observePhases, for code that needs a single snapshot inside a
     * suspend call rather than a stream that keeps emitting.
     */
    suspend fun getPhasesByProject(projectId: Long): List<ProjectPhase>
    // --- Real-time observation ---
    fun observeMembers(projectId: Long): Flow<List<ProjectMember>>
    fun observePhases(projectId: Long): Flow<List<ProjectPhase>>
    fun observeFunding(projectId: Long): Flow<List<ProjectFunding>>
    fun observePurchases(projectId: Long): Flow<List<MaterialPurchase>>
    fun observeReturns(projectId: Long): Flow<List<MaterialReturn>>
    fun observePayments(projectId: Long): Flow<List<ProjectPayment>>
    fun observePettyCash(projectId: Long): Flow<List<ProjectPettyCash>>
    fun observeWorkLogs(projectId: Long): Flow<List<WorkerWorkLog>>
    // --- Phase ---
    suspend fun insertPhase(phase: ProjectPhase): Long
    suspend fun updatePhase(phase: ProjectPhase)
    suspend fun deletePhase(id: Long)
    // --- Member ---
    suspend fun getMembersByProject(projectId: Long): List<ProjectMember>
    /**
     * Finds a member by the pair of project id and String contact id. Null means that contact has
     * no member row in the project.
     */
    suspend fun getMember(projectId: Long, contactId: String): ProjectMember?
    suspend fun insertMember(member: ProjectMember): Long
    suspend fun updateMember(member: ProjectMember)
    suspend fun deleteMember(id: Long)
    /**
     * Removes a membership by that same pair, for callers that hold the contact id rather than the
     * Long member id that deleteMember takes.
     */
    suspend fun deleteMemberByContact(projectId: Long, contactId: String)
    // --- Funding ---
    suspend fun getFundingByProject(projectId: Long): List<ProjectFunding>
    suspend fun insertFunding(funding: ProjectFunding): Long
    suspend fun updateFunding(funding: ProjectFunding)
    suspend fun deleteFunding(id: Long)
    // --- Material Purchase ---
    suspend fun getPurchasesByProject(projectId: Long): List<MaterialPurchase>
    /**
     * Narrows the project's purchases to one supplier, matched on the supplier's String contact
     * id. An empty list means none were recorded for that supplier.
     */
    suspend fun getPurchasesBySupplier(projectId: Long, supplierContactId: String): List<MaterialPurchase>
    suspend fun getPurchaseById(id: Long): MaterialPurchase?
    suspend fun insertPurchase(purchase: MaterialPurchase): Long
    suspend fun updatePurchase(purchase: MaterialPurchase)
    suspend fun deletePurchase(id: Long)
    // --- Material Return ---
    suspend fun getReturnsByProject(projectId: Long): List<MaterialReturn>
    /**
     * Same supplier filter as getPurchasesBySupplier, applied to returns, so the two lists can be
     * set against each other per supplier.
     */
    suspend fun getReturnsBySupplier(projectId: Long, supplierContactId: String): List<MaterialReturn>
    suspend fun getReturnById(id: Long): MaterialReturn?
    suspend fun insertReturn(returnItem: MaterialReturn): Long
    suspend fun updateReturn(returnItem: MaterialReturn)
    suspend fun deleteReturn(id: Long)
    // --- TransactionId mappings ---
    suspend fun insertPayment(payment: ProjectPayment): Long
    suspend fun getPaymentById(id: Long): ProjectPayment?
    suspend fun getPaymentByTransactionId(transactionId: String): ProjectPayment?
    suspend fun getPaymentsByProject(projectId: Long): List<ProjectPayment>
    /**
     * Both keys must match, so a contact's payments on other projects are not included.
     */
    suspend fun getPaymentsByContact(projectId: Long, contactId: String): List<ProjectPayment>
    suspend fun updatePayment(payment: ProjectPayment)
    suspend fun deletePayment(id: Long)
    /**
     * Purchases, returns and payments can each be reached from a String transactionId alone. Each
     * lookup returns null when no record carries that id.
     */
    suspend fun getPurchaseByTransactionId(transactionId: String): MaterialPurchase?
    suspend fun getReturnByTransactionId(transactionId: String): MaterialReturn?
    // --- Petty Cash ---
    suspend fun getPettyCashByProject(projectId: Long): List<ProjectPettyCash>
    /**
     * Returns the new expense's Long id, like the other inserts in this contract.
     */
    suspend fun insertPettyCash(expense: ProjectPettyCash): Long
    suspend fun updatePettyCash(expense: ProjectPettyCash)
    suspend fun deletePettyCash(id: Long)
    // --- Worker Work Logs ---
    suspend fun getWorkLogsByProject(projectId: Long): List<WorkerWorkLog>
    /**
     * Filters the project's work logs to one worker by String contact id.
     */
    suspend fun getWorkLogsByWorker(projectId: Long, workerContactId: String): List<WorkerWorkLog>
    suspend fun getWorkLogById(id: Long): WorkerWorkLog?
    suspend fun insertWorkLog(log: WorkerWorkLog): Long
    suspend fun updateWorkLog(log: WorkerWorkLog)
    suspend fun deleteWorkLog(id: Long)
    // --- Atomic write ---
    suspend fun <T> runInTransaction(block: suspend () -> T): T
}
