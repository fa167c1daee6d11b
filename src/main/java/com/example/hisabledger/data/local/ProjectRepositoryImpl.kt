/*
 * Keeps construction-project ledger data in a local Room database through ProjectDao and mirrors
 * writes to Firestore under users/{uid}/projects/{projectId}, with sub-collections for phases,
 * members, purchases, returns, work logs, payments, petty cash and fundings. Each insert or update
 * writes locally first. It then launches a background coroutine in the application scope, which
 * checks the cloud sync setting and the signed-in user before merging a field map into Firestore.
 * All reads and flows come only from the local database. syncProjects pulls cloud documents back
 * through the DAO, uploadAllLocalProjectsToCloud pushes every local row up, and a snapshot
 * listener keeps project rows current. Paired toMap and mapTo helpers define the field names used
 * in both directions, so a key renamed in one must be renamed in the other.
 */
package com.example.hisabledger.data.local

import androidx.room.withTransaction
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * A singleton, so the one projectListener field is shared by every caller, and start or stop calls
 * from anywhere act on the same registration.
 */
@Singleton
class ProjectRepositoryImpl @Inject constructor(
    private val databaseProvider: Provider<AppDatabase>,
    private val projectDaoProvider: Provider<ProjectDao>,
    internal val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    internal val settingsDataStore: SettingsDataStore,
    @ApplicationScope private val applicationScope: CoroutineScope
) : ProjectRepository {

    /**
     * Fetched from the Provider on every access instead of being stored at construction, so
     * nothing is obtained from the database until a method actually uses it.
     */
    private val database: AppDatabase
        get() = databaseProvider.get()

    /**
     * Resolved the same way as database, through the Provider on each use; every DAO call below
     * goes through this getter.
     */
    private val projectDao: ProjectDao
        get() = projectDaoProvider.get()

    internal fun getProjectDao(): ProjectDao = projectDao

    /**
     * Holds the single active Firestore snapshot registration, or null when not listening;
     * startListeningForProjectUpdates replaces it and stopListeningForProjectUpdates clears it.
     */
    private var projectListener: ListenerRegistration? = null
    private var lastSnapshotJob: Job? = null

    /**
     * Null when no user is signed in; every cloud path below returns early in that case, so writes
     * then stay local only.
     */
    internal fun getUserId(): String? = authRepository.currentUser?.uid

    /**
     * Name of the per-user collection that holds project documents and, beneath each, all
     * sub-collections, keyed by the local Long id written as a string.
     */
    internal val projectsCollection = "projects"

    // --- Projects ---
    override fun observeProjects(): Flow<List<Project>> = projectDao.observeProjects()

    override suspend fun getProjectById(id: Long): Project? = projectDao.getProjectById(id)

    /**
     * Room assigns the id, so the copy carrying that id is what gets uploaded. Both the cloud
     * document name and its id field come from it, which is how syncProjects later restores the
     * same primary key locally.
     */
    override suspend fun insertProject(project: Project): Long {
        val id = projectDao.insertProject(project)
        val projectWithId = project.copy(id = id)
        syncCloudProject(projectWithId)
        return id
    }

    /**
     * Uses the same merge write as insert. Because the document is keyed by id, an update
     * overwrites the fields of the existing cloud document rather than creating another one.
     */
    override suspend fun updateProject(project: Project) {
        projectDao.updateProject(project)
        syncCloudProject(project)
    }

    /**
     * Locally the row is only soft-deleted. The cloud copy gets just a deletedAt field merged in,
     * so its other fields stay in place. The timestamp is captured before launching, so it
     * reflects the moment of the call rather than when the coroutine runs.
     */
    override suspend fun deleteProject(id: Long) {
        projectDao.softDeleteProject(id)
        val deletedAt = System.currentTimeMillis()
        // Launched in the application scope so the upload outlives the caller. deleteProject
        // returns as soon as the local change is done, and cloud failures are only printed.
        // Marks the cloud copy as deleted instead of removing it
        applicationScope.launch(Dispatchers.IO) { deleteProjectRemotely(id, deletedAt) }
    }

    /**
     * Fire-and-forget: the calling suspend function does not wait for the upload, and the sync
     * setting is read inside the coroutine when it runs. Merge keeps cloud fields absent from the
     * map, but projectToMap always lists every Project field, so a null endDate or deletedAt is
     * written as an explicit null.
     */
    private fun syncCloudProject(p: Project) {
        applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val userId = getUserId() ?: return@launch
            try {
                firestore.collection("users").document(userId)
                    .collection(projectsCollection).document(p.id.toString())
                    .set(projectToMap(p), SetOptions.merge()).await()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    // --- Phases ---
    override fun observePhases(projectId: Long): Flow<List<ProjectPhase>> = projectDao.observePhases(projectId)

    override suspend fun getPhasesByProject(projectId: Long): List<ProjectPhase> = projectDao.getPhasesByProject(projectId)

    /**
     * Follows the same pattern as insertProject: Room supplies the id, then the phase is written
     * to users/{uid}/projects/{projectId}/phases/{id}.
     */
    override suspend fun insertPhase(phase: ProjectPhase): Long {
        val id = projectDao.insertPhase(phase)
        val phaseWithId = phase.copy(id = id)
        syncCloudSubItem(phaseWithId.projectId, "phases", phaseWithId.id.toString(), phaseToMap(phaseWithId))
        return id
    }

    override suspend fun updatePhase(phase: ProjectPhase) {
        projectDao.updatePhase(phase)
        syncCloudSubItem(phase.projectId, "phases", phase.id.toString(), phaseToMap(phase))
    }

    /**
     * Removes the local row and, when it was found locally, the matching cloud document.
     */
    override suspend fun deletePhase(id: Long) {
        val phase = projectDao.getPhaseById(id)
        projectDao.deletePhase(id)
        if (phase != null) deleteCloudSubItem(phase.projectId, "phases", id.toString())
    }

    // --- Members ---
    override fun observeMembers(projectId: Long): Flow<List<ProjectMember>> = projectDao.observeMembers(projectId)

    override suspend fun getMembersByProject(projectId: Long): List<ProjectMember> = projectDao.getMembersByProject(projectId)

    override suspend fun getMember(projectId: Long, contactId: String): ProjectMember? = projectDao.getMember(projectId, contactId)

    /**
     * The member document lands under the project's members sub-collection, named by the new row
     * id rather than by contactId.
     */
    override suspend fun insertMember(member: ProjectMember): Long {
        val id = projectDao.insertMember(member)
        val memberWithId = member.copy(id = id)
        syncCloudSubItem(memberWithId.projectId, "members", memberWithId.id.toString(), memberToMap(memberWithId))
        return id
    }

    override suspend fun updateMember(member: ProjectMember) {
        projectDao.updateMember(member)
        syncCloudSubItem(member.projectId, "members", member.id.toString(), memberToMap(member))
    }

    override suspend fun deleteMember(id: Long) {
        val member = projectDao.getMemberById(id)
        projectDao.deleteMember(id)
        if (member != null) deleteCloudSubItem(member.projectId, "members", id.toString())
    }

    /**
     * Deletes by the pair of project and contact instead of by row id, locally and in the cloud.
     */
    override suspend fun deleteMemberByContact(projectId: Long, contactId: String) {
        val member = projectDao.getMember(projectId, contactId)
        projectDao.deleteMemberByContact(projectId, contactId)
        if (member != null) deleteCloudSubItem(projectId, "members", member.id.toString())
    }

    // --- Purchases ---
    override fun observePurchases(projectId: Long): Flow<List<MaterialPurchase>> = projectDao.observePurchases(projectId)

    override suspend fun getPurchasesByProject(projectId: Long): List<MaterialPurchase> = projectDao.getPurchasesByProject(projectId)

    override suspend fun getPurchaseById(id: Long): MaterialPurchase? = projectDao.getPurchaseById(id)

    override suspend fun getPurchaseByTransactionId(transactionId: String): MaterialPurchase? = projectDao.getPurchaseByTransactionId(transactionId)

    override suspend fun getPurchasesBySupplier(projectId: Long, supplierContactId: String): List<MaterialPurchase> = 
        projectDao.getPurchasesBySupplier(projectId, supplierContactId)

    /**
     * The purchase goes to the purchases sub-collection of its own projectId, so the purchase must
     * already carry the correct project before insert.
     */
    override suspend fun insertPurchase(purchase: MaterialPurchase): Long {
        val id = projectDao.insertPurchase(purchase)
        val purchaseWithId = purchase.copy(id = id)
        syncCloudSubItem(purchaseWithId.projectId, "purchases", purchaseWithId.id.toString(), purchaseToMap(purchaseWithId))
        return id
    }

    override suspend fun updatePurchase(purchase: MaterialPurchase) {
        projectDao.updatePurchase(purchase)
        syncCloudSubItem(purchase.projectId, "purchases", purchase.id.toString(), purchaseToMap(purchase))
    }

    override suspend fun deletePurchase(id: Long) {
        val purchase = projectDao.getPurchaseById(id)
        projectDao.deletePurchase(id)
        if (purchase != null) deleteCloudSubItem(purchase.projectId, "purchases", id.toString())
    }

    // --- Returns ---
    override fun observeReturns(projectId: Long): Flow<List<MaterialReturn>> = projectDao.observeReturns(projectId)

    override suspend fun getReturnsByProject(projectId: Long): List<MaterialReturn> = projectDao.getReturnsByProject(projectId)

    override suspend fun getReturnById(id: Long): MaterialReturn? = projectDao.getReturnById(id)

    override suspend fun getReturnByTransactionId(transactionId: String): MaterialReturn? = projectDao.getReturnByTransactionId(transactionId)

    override suspend fun getReturnsBySupplier(projectId: Long, supplierContactId: String): List<MaterialReturn> = 
        projectDao.getReturnsBySupplier(projectId, supplierContactId)

    /**
     * Same insert-then-upload flow, using the returns sub-collection.
     */
    override suspend fun insertReturn(returnItem: MaterialReturn): Long {
        val id = projectDao.insertReturn(returnItem)
        val returnWithId = returnItem.copy(id = id)
        syncCloudSubItem(returnWithId.projectId, "returns", returnWithId.id.toString(), returnToMap(returnWithId))
        return id
    }

    override suspend fun updateReturn(returnItem: MaterialReturn) {
        projectDao.updateReturn(returnItem)
        syncCloudSubItem(returnItem.projectId, "returns", returnItem.id.toString(), returnToMap(returnItem))
    }

    override suspend fun deleteReturn(id: Long) {
        val returnItem = projectDao.getReturnById(id)
        projectDao.deleteReturn(id)
        if (returnItem != null) deleteCloudSubItem(returnItem.projectId, "returns", id.toString())
    }

    // --- Work Logs ---
    override fun observeWorkLogs(projectId: Long): Flow<List<WorkerWorkLog>> = projectDao.observeWorkLogs(projectId)

    override suspend fun getWorkLogsByProject(projectId: Long): List<WorkerWorkLog> = projectDao.getWorkLogsByProject(projectId)

    override suspend fun getWorkLogById(id: Long): WorkerWorkLog? = projectDao.getWorkLogById(id)

    override suspend fun getWorkLogsByWorker(projectId: Long, workerContactId: String): List<WorkerWorkLog> = 
        projectDao.getWorkLogsByWorker(projectId, workerContactId)

    /**
     * The sub-collection name work_logs must match the names used in syncProjects and
     * uploadAllLocalProjectsToCloud, or pulled and pushed data would live in different places.
     */
    override suspend fun insertWorkLog(log: WorkerWorkLog): Long {
        val id = projectDao.insertWorkLog(log)
        val logWithId = log.copy(id = id)
        syncCloudSubItem(logWithId.projectId, "work_logs", logWithId.id.toString(), workLogToMap(logWithId))
        return id
    }

    override suspend fun updateWorkLog(log: WorkerWorkLog) {
        projectDao.updateWorkLog(log)
        syncCloudSubItem(log.projectId, "work_logs", log.id.toString(), workLogToMap(log))
    }

    override suspend fun deleteWorkLog(id: Long) {
        val log = projectDao.getWorkLogById(id)
        projectDao.deleteWorkLog(id)
        if (log != null) deleteCloudSubItem(log.projectId, "work_logs", id.toString())
    }

    // --- Payments ---
    override fun observePayments(projectId: Long): Flow<List<ProjectPayment>> = projectDao.observePayments(projectId)

    override suspend fun getPaymentsByProject(projectId: Long): List<ProjectPayment> = projectDao.getPaymentsByProject(projectId)

    override suspend fun getPaymentById(id: Long): ProjectPayment? = projectDao.getPaymentById(id)

    override suspend fun getPaymentByTransactionId(transactionId: String): ProjectPayment? = projectDao.getPaymentByTransactionId(transactionId)

    override suspend fun getPaymentsByContact(projectId: Long, contactId: String): List<ProjectPayment> = 
        projectDao.getPaymentsByContact(projectId, contactId)

    /**
     * Same insert-then-upload flow, written to the payments sub-collection.
     */
    override suspend fun insertPayment(payment: ProjectPayment): Long {
        val id = projectDao.insertPayment(payment)
        val paymentWithId = payment.copy(id = id)
        syncCloudSubItem(paymentWithId.projectId, "payments", paymentWithId.id.toString(), paymentToMap(paymentWithId))
        return id
    }

    override suspend fun updatePayment(payment: ProjectPayment) {
        projectDao.updatePayment(payment)
        syncCloudSubItem(payment.projectId, "payments", payment.id.toString(), paymentToMap(payment))
    }

    override suspend fun deletePayment(id: Long) {
        val payment = projectDao.getPaymentById(id)
        projectDao.deletePayment(id)
        if (payment != null) deleteCloudSubItem(payment.projectId, "payments", id.toString())
    }

    private fun deleteCloudSubItem(projectId: Long, subCollection: String, docId: String) {
        applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val userId = getUserId() ?: return@launch
            try {
                firestore.collection("users").document(userId)
                    .collection(projectsCollection).document(projectId.toString())
                    .collection(subCollection).document(docId)
                    .delete().await()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    // --- Petty Cash ---
    override fun observePettyCash(projectId: Long): Flow<List<ProjectPettyCash>> = projectDao.observePettyCash(projectId)

    override suspend fun getPettyCashByProject(projectId: Long): List<ProjectPettyCash> = projectDao.getPettyCashByProject(projectId)

    override suspend fun insertPettyCash(expense: ProjectPettyCash): Long {
        val id = projectDao.insertPettyCash(expense)
        val expenseWithId = expense.copy(id = id)
        syncCloudSubItem(expenseWithId.projectId, "petty_cash", expenseWithId.id.toString(), pettyCashToMap(expenseWithId))
        return id
    }

    override suspend fun updatePettyCash(expense: ProjectPettyCash) {
        // The DAO has no update for petty cash: the entry is deleted and inserted again.
        runInTransaction { projectDao.deletePettyCash(expense.id); projectDao.insertPettyCash(expense) }
        syncCloudSubItem(expense.projectId, "petty_cash", expense.id.toString(), pettyCashToMap(expense))
    }

    override suspend fun deletePettyCash(id: Long) {
        val expense = projectDao.getPettyCashById(id)
        projectDao.deletePettyCash(id)
        if (expense != null) deleteCloudSubItem(expense.projectId, "petty_cash", id.toString())
    }

    // --- Funding ---
    override fun observeFunding(projectId: Long): Flow<List<ProjectFunding>> = projectDao.observeFunding(projectId)

    override suspend fun getFundingByProject(projectId: Long): List<ProjectFunding> = projectDao.getFundingByProject(projectId)

    /**
     * Fundings are stored under the plural sub-collection name fundings, which the pull and push
     * paths also use.
     */
    override suspend fun insertFunding(funding: ProjectFunding): Long {
        val id = projectDao.insertFunding(funding)
        val fundingWithId = funding.copy(id = id)
        syncCloudSubItem(fundingWithId.projectId, "fundings", fundingWithId.id.toString(), fundingToMap(fundingWithId))
        return id
    }

    override suspend fun updateFunding(funding: ProjectFunding) {
        projectDao.updateFunding(funding)
        syncCloudSubItem(funding.projectId, "fundings", funding.id.toString(), fundingToMap(funding))
    }

    override suspend fun deleteFunding(id: Long) {
        val funding = projectDao.getFundingById(id)
        projectDao.deleteFunding(id)
        if (funding != null) deleteCloudSubItem(funding.projectId, "fundings", id.toString())
    }

    /**
     * Runs block inside a Room transaction through withTransaction, so DAO calls made in block
     * commit together or roll back together if it throws. Background uploads that repository
     * methods launch inside block run separately and are not reversed by a rollback.
     */
    override suspend fun <T> runInTransaction(block: suspend () -> T): T {
        return database.withTransaction {
            block()
        }
    }

    /**
     * Shared upload path for all eight child types, at
     * users/{uid}/projects/{projectId}/{subCollection}/{docId}. For example, a purchase with id 42
     * in project 7 goes to .../projects/7/purchases/42. The setting check, user check and
     * printed-only errors match syncCloudProject.
     */
    private fun syncCloudSubItem(projectId: Long, subCollection: String, docId: String, data: Map<String, Any?>) {
        applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val userId = getUserId() ?: return@launch
            try {
                firestore.collection("users").document(userId)
                    .collection(projectsCollection).document(projectId.toString())
                    .collection(subCollection).document(docId)
                    .set(data, SetOptions.merge()).await()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Reads the setting before switching to IO and returns quietly when sync is off or no user is
     * signed in. For each project document it inserts the project, then fetches its eight
     * sub-collections one after another and inserts each parsed row. A single exception ends the
     * whole pull at that point, and rows already inserted stay in the database.
     */
    override suspend fun syncProjects() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        withContext(Dispatchers.IO) {
            val userId = getUserId() ?: return@withContext
            try {
                // Pulls every cloud project and its sub-items into the local database
                val projectsRef = firestore.collection("users").document(userId)
                    .collection(projectsCollection)
                for (projectDoc in projectsRef.get().await().documents) {
                    // continue skips a document that has no data or lacks a numeric id and string
                    // name, and it skips all of that project's sub-collections with it.
                    val project = projectDoc.data?.let { mapToProject(it) } ?: continue
                    projectDao.insertProject(project)
                    // Sub-collections are read from the document named by the parsed id rather
                    // than from projectDoc itself. The two are the same whenever the document name
                    // equals its id field, which every write in this class keeps.
                    val projectRef = projectsRef.document(project.id.toString())
                    // mapNotNull drops child documents whose mapper returns null, for example a
                    // phase without id or projectId, so one malformed entry does not stop the
                    // rest.
                    projectRef.collection("phases").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToPhase(it) } }
                        .forEach { projectDao.insertPhase(it) }
                    projectRef.collection("members").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToMember(it) } }
                        .forEach { projectDao.insertMember(it) }
                    projectRef.collection("purchases").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToPurchase(it) } }
                        .forEach { projectDao.insertPurchase(it) }
                    projectRef.collection("returns").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToReturn(it) } }
                        .forEach { projectDao.insertReturn(it) }
                    projectRef.collection("work_logs").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToWorkLog(it) } }
                        .forEach { projectDao.insertWorkLog(it) }
                    projectRef.collection("payments").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToPayment(it) } }
                        .forEach { projectDao.insertPayment(it) }
                    projectRef.collection("petty_cash").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToPettyCash(it) } }
                        .forEach { projectDao.insertPettyCash(it) }
                    projectRef.collection("fundings").get().await().documents
                        .mapNotNull { doc -> doc.data?.let { mapToFunding(it) } }
                        .forEach { projectDao.insertFunding(it) }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Takes one snapshot of the local project list. For each project it awaits a merge write of
     * the project and then of every child row in turn, so all writes happen strictly one after
     * another. An exception aborts the remaining uploads, and earlier ones stay in the cloud.
     */
    override suspend fun uploadAllLocalProjectsToCloud() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        withContext(Dispatchers.IO) {
            val userId = getUserId() ?: return@withContext
            try {
                val projectsRef = firestore.collection("users").document(userId)
                    .collection(projectsCollection)
                // first() takes the flow's current emission and then cancels the collection,
                // turning the observing query into a one-shot read.
                for (project in projectDao.observeProjects().first()) {
                    val projectRef = projectsRef.document(project.id.toString())
                    // Document ids come from local row ids, the same scheme the single-item sync
                    // uses, so re-uploading merges into existing documents instead of duplicating
                    // them.
                    projectRef.set(projectToMap(project), SetOptions.merge()).await()
                    projectDao.getPhasesByProject(project.id).forEach {
                        projectRef.collection("phases").document(it.id.toString())
                            .set(phaseToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getMembersByProject(project.id).forEach {
                        projectRef.collection("members").document(it.id.toString())
                            .set(memberToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getPurchasesByProject(project.id).forEach {
                        projectRef.collection("purchases").document(it.id.toString())
                            .set(purchaseToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getReturnsByProject(project.id).forEach {
                        projectRef.collection("returns").document(it.id.toString())
                            .set(returnToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getWorkLogsByProject(project.id).forEach {
                        projectRef.collection("work_logs").document(it.id.toString())
                            .set(workLogToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getPaymentsByProject(project.id).forEach {
                        projectRef.collection("payments").document(it.id.toString())
                            .set(paymentToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getPettyCashByProject(project.id).forEach {
                        projectRef.collection("petty_cash").document(it.id.toString())
                            .set(pettyCashToMap(it), SetOptions.merge()).await()
                    }
                    projectDao.getFundingByProject(project.id).forEach {
                        projectRef.collection("fundings").document(it.id.toString())
                            .set(fundingToMap(it), SetOptions.merge()).await()
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Removes any previous listener first, so repeated calls never leave two registrations. It
     * returns without listening when signed out. Only the projects collection is watched, so
     * changes in sub-collections do not trigger it.
     */
    override fun startListeningForProjectUpdates() {
        stopListeningForProjectUpdates()
        val uid = getUserId() ?: return
        val collection = firestore.collection("users").document(uid)
            .collection(projectsCollection)
        
        // Each snapshot's changes are applied by applyProjectChanges. Errors are ignored and the
        // registration is left in place. DAO writes move to an IO coroutine because the callback
        // is not a suspend context, each after the previous snapshot's.
        projectListener = collection.addSnapshotListener { snapshots, e ->
            if (e != null) return@addSnapshotListener
            val previous = lastSnapshotJob
            lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                previous?.join()
                applyProjectChanges(snapshots)
            }
        }
    }

    /**
     * Does nothing when no listener is registered. Clearing the field lets the next start call
     * begin from a clean state.
     */
    override fun stopListeningForProjectUpdates() {
        projectListener?.remove()
        projectListener = null
    }

    // --- Map Helpers ---
    internal fun projectToMap(p: Project) = mapOf(
        "id" to p.id, "name" to p.name, "description" to p.description, "budget" to p.budget,
        "currency" to p.currency, "startDate" to p.startDate, "endDate" to p.endDate,
        "status" to p.status, "createdAt" to p.createdAt, "deletedAt" to p.deletedAt
    )
    /**
     * id and name are required: when either is absent or of the wrong type, return null ends
     * construction and the document is skipped. Numbers are read through Number because Firestore
     * returns whole numbers as Long and decimals as Double. For example, a budget stored as 5000
     * arrives as Long and becomes 5000.0. Missing dates default to the current time, and a missing
     * status defaults to ACTIVE.
     */
    internal fun mapToProject(m: Map<*, *>): Project? {
        return Project(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        name = m["name"] as? String ?: return null,
        description = m["description"] as? String,
        budget = (m["budget"] as? Number)?.toDouble() ?: 0.0,
        currency = m["currency"] as? String ?: "",
        startDate = (m["startDate"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        endDate = (m["endDate"] as? Number)?.toLong(),
        status = m["status"] as? String ?: "ACTIVE",
        createdAt = (m["createdAt"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        deletedAt = (m["deletedAt"] as? Number)?.toLong()
        )
    }

    /**
     * These keys must stay identical to those read in mapToPhase; isCompleted is stored as a
     * Boolean field.
     */
    internal fun phaseToMap(ph: ProjectPhase) = mapOf(
        "id" to ph.id, "projectId" to ph.projectId, "name" to ph.name,
        "estimatedBudget" to ph.estimatedBudget, "orderIndex" to ph.orderIndex, "isCompleted" to ph.isCompleted
    )
    /**
     * Requires both id and projectId, and syncProjects drops rows missing either. orderIndex is
     * narrowed with toInt because Firestore hands integers back as Long.
     */
    private fun mapToPhase(m: Map<*, *>): ProjectPhase? {
        return ProjectPhase(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        name = m["name"] as? String ?: "",
        estimatedBudget = (m["estimatedBudget"] as? Number)?.toDouble() ?: 0.0,
        orderIndex = (m["orderIndex"] as? Number)?.toInt() ?: 0,
        isCompleted = m["isCompleted"] as? Boolean ?: false
        )
    }

    /**
     * These keys must match mapToMember; notes may be null and is then stored as null.
     */
    internal fun memberToMap(mem: ProjectMember) = mapOf(
        "id" to mem.id, "projectId" to mem.projectId, "contactId" to mem.contactId,
        "role" to mem.role, "dailyWage" to mem.dailyWage, "agreedContractAmount" to mem.agreedContractAmount,
        "partnerSharePercent" to mem.partnerSharePercent, "notes" to mem.notes
    )
    /**
     * A missing role falls back to DAILY_WORKER. Missing wage, contract amount and share percent
     * fall back to 0.0, so a member without partnerSharePercent reads as a 0 percent share.
     */
    private fun mapToMember(m: Map<*, *>): ProjectMember? {
        return ProjectMember(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        contactId = m["contactId"] as? String ?: "",
        role = m["role"] as? String ?: "DAILY_WORKER",
        dailyWage = (m["dailyWage"] as? Number)?.toDouble() ?: 0.0,
        agreedContractAmount = (m["agreedContractAmount"] as? Number)?.toDouble() ?: 0.0,
        partnerSharePercent = (m["partnerSharePercent"] as? Number)?.toDouble() ?: 0.0,
        notes = m["notes"] as? String
        )
    }

    /**
     * totalAmount and paidAmount are uploaded as stored on the purchase and are not derived from
     * quantity and unitPrice here.
     */
    internal fun purchaseToMap(p: MaterialPurchase) = mapOf(
        "id" to p.id, "projectId" to p.projectId, "phaseId" to p.phaseId,
        "supplierContactId" to p.supplierContactId, "itemName" to p.itemName, "quantity" to p.quantity,
        "unit" to p.unit, "unitPrice" to p.unitPrice, "totalAmount" to p.totalAmount,
        "paidAmount" to p.paidAmount, "date" to p.date, "dueDate" to p.dueDate,
        "transactionId" to p.transactionId, "attachmentUri" to p.attachmentUri, "notes" to p.notes
    )
    /**
     * Optional fields phaseId, dueDate, transactionId, attachmentUri and notes stay null when
     * absent. Required ids return null, and missing numbers become 0.0. A purchase with quantity 3
     * and unitPrice 100 but no totalAmount therefore reads back with totalAmount 0.0.
     */
    private fun mapToPurchase(m: Map<*, *>): MaterialPurchase? {
        return MaterialPurchase(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        phaseId = (m["phaseId"] as? Number)?.toLong(),
        supplierContactId = m["supplierContactId"] as? String ?: "",
        itemName = m["itemName"] as? String ?: "",
        quantity = (m["quantity"] as? Number)?.toDouble() ?: 0.0,
        unit = m["unit"] as? String ?: "",
        unitPrice = (m["unitPrice"] as? Number)?.toDouble() ?: 0.0,
        totalAmount = (m["totalAmount"] as? Number)?.toDouble() ?: 0.0,
        paidAmount = (m["paidAmount"] as? Number)?.toDouble() ?: 0.0,
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        dueDate = (m["dueDate"] as? Number)?.toLong(),
        transactionId = m["transactionId"] as? String,
        attachmentUri = m["attachmentUri"] as? String,
        notes = m["notes"] as? String
        )
    }

    /**
     * Unlike purchases, returns carry no unit, paidAmount or dueDate, so none of those fields are
     * written.
     */
    internal fun returnToMap(r: MaterialReturn) = mapOf(
        "id" to r.id, "projectId" to r.projectId, "phaseId" to r.phaseId,
        "supplierContactId" to r.supplierContactId, "itemName" to r.itemName, "quantity" to r.quantity,
        "unitPrice" to r.unitPrice, "totalAmount" to r.totalAmount, "date" to r.date,
        "transactionId" to r.transactionId, "notes" to r.notes
    )
    /**
     * Parsing mirrors mapToPurchase: the ids are required, phaseId and transactionId are optional,
     * and amounts default to 0.0.
     */
    private fun mapToReturn(m: Map<*, *>): MaterialReturn? {
        return MaterialReturn(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        phaseId = (m["phaseId"] as? Number)?.toLong(),
        supplierContactId = m["supplierContactId"] as? String ?: "",
        itemName = m["itemName"] as? String ?: "",
        quantity = (m["quantity"] as? Number)?.toDouble() ?: 0.0,
        unitPrice = (m["unitPrice"] as? Number)?.toDouble() ?: 0.0,
        totalAmount = (m["totalAmount"] as? Number)?.toDouble() ?: 0.0,
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        transactionId = m["transactionId"] as? String,
        notes = m["notes"] as? String
        )
    }

    /**
     * Both daysCount and totalWage are stored, so the cloud copy keeps the wage exactly as saved
     * locally.
     */
    internal fun workLogToMap(w: WorkerWorkLog) = mapOf(
        "id" to w.id, "projectId" to w.projectId, "phaseId" to w.phaseId,
        "workerContactId" to w.workerContactId, "date" to w.date, "daysCount" to w.daysCount,
        "dailyWageRate" to w.dailyWageRate, "totalWage" to w.totalWage, "notes" to w.notes
    )
    /**
     * A missing daysCount defaults to 1.0 rather than 0. totalWage is read as stored, not
     * recomputed, so a document with daysCount 2 and dailyWageRate 500 but no totalWage yields
     * totalWage 0.0.
     */
    private fun mapToWorkLog(m: Map<*, *>): WorkerWorkLog? {
        return WorkerWorkLog(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        phaseId = (m["phaseId"] as? Number)?.toLong(),
        workerContactId = m["workerContactId"] as? String ?: "",
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        daysCount = (m["daysCount"] as? Number)?.toDouble() ?: 1.0,
        dailyWageRate = (m["dailyWageRate"] as? Number)?.toDouble() ?: 0.0,
        totalWage = (m["totalWage"] as? Number)?.toDouble() ?: 0.0,
        notes = m["notes"] as? String
        )
    }

    /**
     * These keys must match mapToPayment; paymentType is stored as its plain String value.
     */
    internal fun paymentToMap(p: ProjectPayment) = mapOf(
        "id" to p.id, "projectId" to p.projectId, "contactId" to p.contactId,
        "amount" to p.amount, "date" to p.date, "paymentType" to p.paymentType,
        "transactionId" to p.transactionId, "attachmentUri" to p.attachmentUri, "notes" to p.notes
    )
    /**
     * A missing paymentType falls back to SUPPLIER_PAYMENT, and a missing contactId falls back to
     * an empty string.
     */
    private fun mapToPayment(m: Map<*, *>): ProjectPayment? {
        return ProjectPayment(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        contactId = m["contactId"] as? String ?: "",
        amount = (m["amount"] as? Number)?.toDouble() ?: 0.0,
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        paymentType = m["paymentType"] as? String ?: "SUPPLIER_PAYMENT",
        transactionId = m["transactionId"] as? String,
        attachmentUri = m["attachmentUri"] as? String,
        notes = m["notes"] as? String
        )
    }

    /**
     * Petty cash has no notes or transactionId, so its map carries only the eight fields listed.
     */
    internal fun pettyCashToMap(c: ProjectPettyCash) = mapOf(
        "id" to c.id, "projectId" to c.projectId, "phaseId" to c.phaseId,
        "title" to c.title, "category" to c.category, "amount" to c.amount,
        "date" to c.date, "attachmentUri" to c.attachmentUri
    )
    /**
     * A missing category falls back to GENERAL and a missing title to an empty string; phaseId and
     * attachmentUri stay null when absent.
     */
    private fun mapToPettyCash(m: Map<*, *>): ProjectPettyCash? {
        return ProjectPettyCash(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        phaseId = (m["phaseId"] as? Number)?.toLong(),
        title = m["title"] as? String ?: "",
        category = m["category"] as? String ?: "GENERAL",
        amount = (m["amount"] as? Number)?.toDouble() ?: 0.0,
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        attachmentUri = m["attachmentUri"] as? String
        )
    }

    /**
     * partnerContactId may be null and is then written as an explicit null field.
     */
    internal fun fundingToMap(f: ProjectFunding) = mapOf(
        "id" to f.id, "projectId" to f.projectId, "partnerContactId" to f.partnerContactId,
        "amount" to f.amount, "date" to f.date, "notes" to f.notes
    )
    /**
     * partnerContactId stays null when absent. Contact ids on the other types fall back to an
     * empty string instead.
     */
    private fun mapToFunding(m: Map<*, *>): ProjectFunding? {
        return ProjectFunding(
        id = (m["id"] as? Number)?.toLong() ?: return null,
        projectId = (m["projectId"] as? Number)?.toLong() ?: return null,
        partnerContactId = m["partnerContactId"] as? String,
        amount = (m["amount"] as? Number)?.toDouble() ?: 0.0,
        date = (m["date"] as? Number)?.toLong() ?: System.currentTimeMillis(),
        notes = m["notes"] as? String
        )
    }
}

/*
 * Copies every locally stored project, with its phases, members, purchases, returns, work logs,
 * payments, petty cash and funding records, into the signed-in user's Firestore tree. One private
 * extension reads a snapshot from the project DAO and converts each row through the matching
 * to-map helper. It then writes each row with a merge, one awaited write at a time.
 */
/**
 * Writes run strictly in sequence. If any awaited write throws, the loop stops, and the records
 * already written stay in the cloud.
 */
private suspend fun ProjectRepositoryImpl.uploadAllLocalProjectsToCloud() {
    // With no user id, nothing is uploaded and the call returns without error.
    val userId = getUserId() ?: return
    // first() takes only the list the observed stream currently emits, so projects added after
    // this point are not included.
    val localProjects = getProjectDao().observeProjects().first()
    // All project documents sit under the users document keyed by this id.
    val projectsCollection = firestore.collection(/* collectionPath = */ "users").document(/* documentPath = */ userId).collection(/* collectionPath = */ projectsCollection)

    for (project in localProjects) {
        // Using the local id as the document id means repeated uploads overwrite the same
        // documents instead of creating duplicates; every child collection below follows the same
        // scheme.
        val projectDoc = projectsCollection.document(/* documentPath = */ project.id.toString())
        // Merge replaces only the fields in the map; fields already in the cloud document but
        // absent from the map are kept.
        projectDoc.set(/* data = */ projectToMap(project), /* options = */ SetOptions.merge()).await()

        (getProjectDao().getPhasesByProject(projectId = project.id)).forEach { phase ->
            projectDoc.collection(/* collectionPath = */ "phases").document(/* documentPath = */ phase.id.toString()).set(/* data = */ phaseToMap(phase), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getMembersByProject(projectId = project.id)).forEach { member ->
            projectDoc.collection(/* collectionPath = */ "members").document(/* documentPath = */ member.id.toString()).set(/* data = */ memberToMap(member), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getPurchasesByProject(projectId = project.id)).forEach { purchase ->
            projectDoc.collection(/* collectionPath = */ "purchases").document(/* documentPath = */ purchase.id.toString()).set(/* data = */ purchaseToMap(purchase), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getReturnsByProject(projectId = project.id)).forEach { returnItem ->
            projectDoc.collection(/* collectionPath = */ "returns").document(/* documentPath = */ returnItem.id.toString()).set(/* data = */ returnToMap(returnItem), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getWorkLogsByProject(projectId = project.id)).forEach { workLog ->
            projectDoc.collection(/* collectionPath = */ "work_logs").document(/* documentPath = */ workLog.id.toString()).set(/* data = */ workLogToMap(workLog), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getPaymentsByProject(projectId = project.id)).forEach { payment ->
            projectDoc.collection(/* collectionPath = */ "payments").document(/* documentPath = */ payment.id.toString()).set(/* data = */ paymentToMap(payment), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getPettyCashByProject(projectId = project.id)).forEach { pettyCash ->
            projectDoc.collection(/* collectionPath = */ "petty_cash").document(/* documentPath = */ pettyCash.id.toString()).set(/* data = */ pettyCashToMap(pettyCash), /* options = */ SetOptions.merge()).await()
        }

        (getProjectDao().getFundingByProject(projectId = project.id)).forEach { funding ->
            projectDoc.collection(/* collectionPath = */ "fundings").document(/* documentPath = */ funding.id.toString()).set(/* data = */ fundingToMap(funding), /* options = */ SetOptions.merge()).await()
        }
    }
}
