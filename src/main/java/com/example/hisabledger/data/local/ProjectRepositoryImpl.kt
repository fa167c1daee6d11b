/*
 * Copies one user's projects, and each project's child records, from Firestore into the local
 * store through the DAO. The sync reads the user's project documents, inserts each project, and
 * then reads eight subcollections under that project document, inserting every record that maps.
 * Each read is awaited in turn, so projects and their children are handled one after another.
 */
package com.example.hisabledger.data.local

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class ProjectRepositoryImpl(
    private val context: Context,
    private val projectDao: ProjectDao,
    private val firestore: FirebaseFirestore,
    private val auth: FirebaseAuth
) {

    /**
     * Runs on Dispatchers.IO, so the awaited reads and the DAO inserts happen off the caller's
     * thread. It must be called from a coroutine.
     */
    suspend fun syncProjects() = withContext(Dispatchers.IO) {
        // With no user id there is no document path to read, so the sync returns Unit and writes
        // nothing.
        val uid = userId ?: return@withContext
        // One try block covers the whole sync. The first exception from any read or insert ends
        // it, and rows already inserted stay in the local store.
        try {
            val projectsSnap = firestore.collection("users").document(uid).collection(projectsCollection).get().await()
            projectsSnap.documents.forEach { doc ->
                val data = doc.data ?: return@forEach
                // A document with no data, or one its mapper turns into null, is skipped and the
                // loop moves on to the next one.
                val project = mapToProject(data) ?: return@forEach
                // The project row is written before any of its child rows.
                projectDao.insertProject(project)

                // Child collections are read through this project document's own reference, so
                // each read returns only this project's records.
                val phasesSnap = doc.reference.collection("phases").get().await()
                phasesSnap.documents.forEach { phaseDoc ->
                    val phaseData = phaseDoc.data ?: return@forEach
                    val phase = mapToPhase(phaseData) ?: return@forEach
                    projectDao.insertPhase(phase)
                }

                val membersSnap = doc.reference.collection("members").get().await()
                membersSnap.documents.forEach { memberDoc ->
                    val memberData = memberDoc.data ?: return@forEach
                    val member = mapToMember(memberData) ?: return@forEach
                    projectDao.insertMember(member)
                }

                val purchasesSnap = doc.reference.collection("purchases").get().await()
                purchasesSnap.documents.forEach { purchaseDoc ->
                    val purchaseData = purchaseDoc.data ?: return@forEach
                    val purchase = mapToPurchase(purchaseData) ?: return@forEach
                    projectDao.insertPurchase(purchase)
                }

                val returnsSnap = doc.reference.collection("returns").get().await()
                returnsSnap.documents.forEach { returnDoc ->
                    val returnData = returnDoc.data ?: return@forEach
                    val ret = mapToReturn(returnData) ?: return@forEach
                    projectDao.insertReturn(ret)
                }

                // The Firestore collection names are snake_case ("work_logs", "petty_cash"), and
                // each one must match the name in the store exactly.
                val workLogsSnap = doc.reference.collection("work_logs").get().await()
                workLogsSnap.documents.forEach { workDoc ->
                    val workData = workDoc.data ?: return@forEach
                    val workLog = mapToWorkLog(workData) ?: return@forEach
                    projectDao.insertWorkLog(workLog)
                }

                val paymentsSnap = doc.reference.collection("payments").get().await()
                paymentsSnap.documents.forEach { payDoc ->
                    val payData = payDoc.data ?: return@forEach
                    val payment = mapToPayment(payData) ?: return@forEach
                    projectDao.insertPayment(payment)
                }

                val pettyCashSnap = doc.reference.collection("petty_cash").get().await()
                pettyCashSnap.documents.forEach { pcDoc ->
                    val pcData = pcDoc.data ?: return@forEach
                    val pc = mapToPettyCash(pcData) ?: return@forEach
                    projectDao.insertPettyCash(pc)
                }

                val fundingSnap = doc.reference.collection("fundings").get().await()
                fundingSnap.documents.forEach { fundDoc ->
                    val fundData = fundDoc.data ?: return@forEach
                    val funding = mapToFunding(fundData) ?: return@forEach
                    projectDao.insertFunding(funding)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }
}
