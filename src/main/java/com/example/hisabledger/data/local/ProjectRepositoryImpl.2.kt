/*
 * Copies every locally stored project, with its phases, members, purchases, returns, work logs,
 * payments, petty cash and funding records, into the signed-in user's Firestore tree. One private
 * extension reads a snapshot from the project DAO and converts each row through the matching
 * to-map helper. It then writes each row with a merge, one awaited write at a time.
 */
package com.example.hisabledger.data.local

import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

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
