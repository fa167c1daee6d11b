/*
 * Mirrors a Firestore snapshot's document changes into the local project table, one change at a
 * time, so a failing document is logged and the rest still apply.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.domain.model.project.Project
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

internal suspend fun ProjectRepositoryImpl.applyProjectChanges(snapshot: QuerySnapshot?) {
    // A null snapshot does nothing.
    snapshot?.documentChanges?.forEach { dc ->
        try {
            // Documents that don't map are skipped; return@forEach leaves only this change.
            val project: Project = mapToProject(dc.document.data) ?: return@forEach
            when (dc.type) {
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                    // A set deletedAt is a remote soft delete, so it is mirrored locally instead
                    // of inserting the project.
                    if (project.deletedAt != null) {
                        getProjectDao().softDeleteProject(project.id, project.deletedAt)
                    } else {
                        getProjectDao().insertProject(project)
                    }
                }
                DocumentChange.Type.REMOVED -> getProjectDao().deleteProjectPermanently(project.id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
