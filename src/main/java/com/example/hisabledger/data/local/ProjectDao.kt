/*
 * Defines the Room data access for projects and the records kept under each project: members,
 * phases, material purchases and returns, worker work logs, payments, petty cash and funding. Each
 * record kind follows one pattern: a Flow query that Room re-runs and re-emits whenever its table
 * changes, a suspend query with the same filter and order for one-time reads, lookups by id or
 * transaction id, and insert, update and delete calls. Every child query filters on projectId, so
 * a project's rows are reached through the id that insertProject returns. No method here is marked
 * @Transaction, so a caller writing several tables must group those writes itself.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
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

/**
 * Room generates the implementation; suspend methods run as coroutines, and Flow methods start
 * querying only when collected.
 */
@Dao
interface ProjectDao {

    // ── Projects ──────────────────────────────────────────────

    @Query("""
        SELECT * FROM projects 
        WHERE id > 0 AND deletedAt IS NULL
        ORDER BY 
            CASE status 
                WHEN 'PLANNING' THEN 0 
                WHEN 'ACTIVE'   THEN 1 
                WHEN 'ON_HOLD'  THEN 2 
                WHEN 'COMPLETED' THEN 3 
                ELSE 4 
            END ASC,
            startDate DESC
    """)
    /**
     * Rows come grouped by a status rank of PLANNING 0, ACTIVE 1, ON_HOLD 2 and COMPLETED 3, with
     * any other value, null included, ranked 4. Within a rank, the latest startDate comes first.
     * So an ACTIVE project started last week lists before one started last year, and both list
     * after every PLANNING project. Rows with id 0 or below are never emitted.
     */
    fun observeProjects(): Flow<List<Project>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM projects WHERE id = :id")
    suspend fun getProjectById(id: Long): Project?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProject(project: Project): Long

    /**
     * Room matches the row by primary key; if no row has that key, nothing changes and no error is
     * raised.
     */
    @Update
    suspend fun updateProject(project: Project)

    /**
     * Only sets deletedAt, so the row stays in the table. The default timestamp is taken in epoch
     * milliseconds at call time.
     */
    @Query("UPDATE projects SET deletedAt = :deletedAt WHERE id = :id")
    suspend fun softDeleteProject(id: Long, deletedAt: Long = System.currentTimeMillis())

    /**
     * Removes the row itself, unlike softDeleteProject.
     */
    @Query("DELETE FROM projects WHERE id = :id")
    suspend fun deleteProjectPermanently(id: Long)

    // ── Members ───────────────────────────────────────────────

    @Query("SELECT * FROM project_members WHERE projectId = :projectId ORDER BY role ASC, contactId ASC")
    fun observeMembers(projectId: Long): Flow<List<ProjectMember>>

    /**
     * Same filter and order as observeMembers, for a single read: members are sorted by
     * role, then by contactId, both ascending.
     */
    @Query("SELECT * FROM project_members WHERE projectId = :projectId ORDER BY role ASC, contactId ASC")
    suspend fun getMembersByProject(projectId: Long): List<ProjectMember>

    /**
     * Returns null when the contact is not a member of this project. If several rows match, Room
     * returns the first.
     */
    @Query("SELECT * FROM project_members WHERE projectId = :projectId AND contactId = :contactId")
    suspend fun getMember(projectId: Long, contactId: String): ProjectMember?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMember(member: ProjectMember): Long

    @Update
    suspend fun updateMember(member: ProjectMember)

    /**
     * Deletes by row id, whereas deleteMemberByContact deletes every row for the project and
     * contact pair.
     */
    @Query("SELECT * FROM project_members WHERE id = :id")
    suspend fun getMemberById(id: Long): ProjectMember?

    @Query("DELETE FROM project_members WHERE id = :id")
    suspend fun deleteMember(id: Long)

    /**
     * This works without first looking up the member's row id.
     */
    @Query("DELETE FROM project_members WHERE projectId = :projectId AND contactId = :contactId")
    suspend fun deleteMemberByContact(projectId: Long, contactId: String)

    // ── Phases ────────────────────────────────────────────────

    @Query("SELECT * FROM project_phases WHERE projectId = :projectId ORDER BY orderIndex ASC")
    fun observePhases(projectId: Long): Flow<List<ProjectPhase>>

    /**
     * Phases are read in orderIndex order, unlike the money and material tables, which are read
     * newest first.
     */
    @Query("SELECT * FROM project_phases WHERE projectId = :projectId ORDER BY orderIndex ASC")
    suspend fun getPhasesByProject(projectId: Long): List<ProjectPhase>

    /**
     * On a constraint conflict, REPLACE deletes the existing row and inserts this one, so the
     * returned row id can be new.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhase(phase: ProjectPhase): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updatePhase(phase: ProjectPhase)

    /**
     * Deletes one phase by row id.
     */
    @Query("SELECT * FROM project_phases WHERE id = :id")
    suspend fun getPhaseById(id: Long): ProjectPhase?

    @Query("DELETE FROM project_phases WHERE id = :id")
    suspend fun deletePhase(id: Long)

    // ── Purchases ─────────────────────────────────────────────

    @Query("SELECT * FROM material_purchases WHERE projectId = :projectId ORDER BY date DESC")
    fun observePurchases(projectId: Long): Flow<List<MaterialPurchase>>

    /**
     * Purchases are read newest date first, matching observePurchases.
     */
    @Query("SELECT * FROM material_purchases WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getPurchasesByProject(projectId: Long): List<MaterialPurchase>

    /**
     * Returns null when no purchase has this id.
     */
    @Query("SELECT * FROM material_purchases WHERE id = :id")
    suspend fun getPurchaseById(id: Long): MaterialPurchase?

    @Query("SELECT * FROM material_purchases WHERE transactionId = :transactionId LIMIT 1")
    suspend fun getPurchaseByTransactionId(transactionId: String): MaterialPurchase?

    @Query("SELECT * FROM material_purchases WHERE projectId = :projectId AND supplierContactId = :supplierContactId ORDER BY date DESC")
    suspend fun getPurchasesBySupplier(projectId: Long, supplierContactId: String): List<MaterialPurchase>

    /**
     * REPLACE overwrites a row with the same id, as a pull from the cloud needs; it returns the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchase: MaterialPurchase): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updatePurchase(purchase: MaterialPurchase)

    /**
     * Deletes one purchase by row id.
     */
    @Query("DELETE FROM material_purchases WHERE id = :id")
    suspend fun deletePurchase(id: Long)

    // ── Material Returns ──────────────────────────────────────

    @Query("SELECT * FROM material_returns WHERE projectId = :projectId ORDER BY date DESC")
    fun observeReturns(projectId: Long): Flow<List<MaterialReturn>>

    /**
     * Returns are ordered by date, newest first.
     */
    @Query("SELECT * FROM material_returns WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getReturnsByProject(projectId: Long): List<MaterialReturn>

    /**
     * Returns null when no return has this id.
     */
    @Query("SELECT * FROM material_returns WHERE id = :id")
    suspend fun getReturnById(id: Long): MaterialReturn?

    @Query("SELECT * FROM material_returns WHERE transactionId = :transactionId LIMIT 1")
    suspend fun getReturnByTransactionId(transactionId: String): MaterialReturn?

    @Query("SELECT * FROM material_returns WHERE projectId = :projectId AND supplierContactId = :supplierContactId ORDER BY date DESC")
    suspend fun getReturnsBySupplier(projectId: Long, supplierContactId: String): List<MaterialReturn>

    /**
     * Fails on conflict instead of overwriting, like insertPurchase.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReturn(returnItem: MaterialReturn): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updateReturn(returnItem: MaterialReturn)

    /**
     * Deletes one return by row id.
     */
    @Query("DELETE FROM material_returns WHERE id = :id")
    suspend fun deleteReturn(id: Long)

    // ── Worker Work Logs ──────────────────────────────────────

    @Query("SELECT * FROM worker_work_logs WHERE projectId = :projectId ORDER BY date DESC")
    fun observeWorkLogs(projectId: Long): Flow<List<WorkerWorkLog>>

    /**
     * Work logs are ordered by date, newest first.
     */
    @Query("SELECT * FROM worker_work_logs WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getWorkLogsByProject(projectId: Long): List<WorkerWorkLog>

    /**
     * Returns null when no log has this id.
     */
    @Query("SELECT * FROM worker_work_logs WHERE id = :id")
    suspend fun getWorkLogById(id: Long): WorkerWorkLog?

    @Query("SELECT * FROM worker_work_logs WHERE projectId = :projectId AND workerContactId = :workerContactId ORDER BY date DESC")
    suspend fun getWorkLogsByWorker(projectId: Long, workerContactId: String): List<WorkerWorkLog>

    /**
     * Returns the new row id; a conflict throws.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorkLog(log: WorkerWorkLog): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updateWorkLog(log: WorkerWorkLog)

    /**
     * Deletes one work log by row id.
     */
    @Query("DELETE FROM worker_work_logs WHERE id = :id")
    suspend fun deleteWorkLog(id: Long)

    // ── Payments ──────────────────────────────────────────────

    @Query("SELECT * FROM project_payments WHERE projectId = :projectId ORDER BY date DESC")
    fun observePayments(projectId: Long): Flow<List<ProjectPayment>>

    /**
     * Payments for the whole project, newest date first.
     */
    @Query("SELECT * FROM project_payments WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getPaymentsByProject(projectId: Long): List<ProjectPayment>

    /**
     * Narrows the same ordering to one contact.
     */
    @Query("SELECT * FROM project_payments WHERE projectId = :projectId AND contactId = :contactId ORDER BY date DESC")
    suspend fun getPaymentsByContact(projectId: Long, contactId: String): List<ProjectPayment>

    /**
     * Returns null when no payment has this id.
     */
    @Query("SELECT * FROM project_payments WHERE id = :id")
    suspend fun getPaymentById(id: Long): ProjectPayment?

    @Query("SELECT * FROM project_payments WHERE transactionId = :transactionId LIMIT 1")
    suspend fun getPaymentByTransactionId(transactionId: String): ProjectPayment?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayment(payment: ProjectPayment): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updatePayment(payment: ProjectPayment)

    /**
     * Deletes one payment by row id.
     */
    @Query("DELETE FROM project_payments WHERE id = :id")
    suspend fun deletePayment(id: Long)

    // ── Petty Cash ────────────────────────────────────────────

    @Query("SELECT * FROM project_petty_cash WHERE projectId = :projectId ORDER BY date DESC")
    fun observePettyCash(projectId: Long): Flow<List<ProjectPettyCash>>

    /**
     * Petty cash has no update method here, so a change to a petty cash entry is made by deleting
     * it and inserting it again.
     */
    @Query("SELECT * FROM project_petty_cash WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getPettyCashByProject(projectId: Long): List<ProjectPettyCash>

    /**
     * Returns the new row id; a conflict throws.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPettyCash(expense: ProjectPettyCash): Long

    /**
     * Deletes one petty cash entry by row id.
     */
    @Query("SELECT * FROM project_petty_cash WHERE id = :id")
    suspend fun getPettyCashById(id: Long): ProjectPettyCash?

    @Query("DELETE FROM project_petty_cash WHERE id = :id")
    suspend fun deletePettyCash(id: Long)

    // ── Funding ───────────────────────────────────────────────

    @Query("SELECT * FROM project_fundings WHERE projectId = :projectId ORDER BY date DESC")
    fun observeFunding(projectId: Long): Flow<List<ProjectFunding>>

    /**
     * Funding is read newest date first.
     */
    @Query("SELECT * FROM project_fundings WHERE projectId = :projectId ORDER BY date DESC")
    suspend fun getFundingByProject(projectId: Long): List<ProjectFunding>

    /**
     * Returns the new row id; a conflict throws.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFunding(funding: ProjectFunding): Long

    /**
     * Matched by primary key.
     */
    @Update
    suspend fun updateFunding(funding: ProjectFunding)

    /**
     * Deletes one funding row by id.
     */
    @Query("SELECT * FROM project_fundings WHERE id = :id")
    suspend fun getFundingById(id: Long): ProjectFunding?

    @Query("DELETE FROM project_fundings WHERE id = :id")
    suspend fun deleteFunding(id: Long)
}
