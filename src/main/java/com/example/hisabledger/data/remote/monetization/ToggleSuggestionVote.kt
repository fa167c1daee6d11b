/*
 * Adds or removes one user's vote on a feedback document inside a Firestore transaction, rewriting
 * voterUids and votesCount together so they stay in step.
 */
package com.example.hisabledger.data.remote.monetization

import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.toggleSuggestionVote(uid: String, suggestionId: String) {
    // A blank uid returns without reading or writing anything.
    if (uid.isBlank()) return
    
    val ref = firestore.collection("feedback").document(suggestionId)
    firestore.runTransaction { transaction ->
        val snapshot = transaction.get(ref)
        // Non-string entries in the stored list are dropped
        val voterUids = (snapshot.get("voterUids") as? List<*>)?.filterIsInstance<String>()?.toMutableSet() ?: mutableSetOf()
        
        // Converting to a set drops duplicate entries, so the rewritten count may be lower than
        // the stored one.
        if (voterUids.contains(uid)) {
            voterUids.remove(uid)
        } else {
            voterUids.add(uid)
        }
        
        transaction.update(ref, mapOf(
            "voterUids" to voterUids.toList(),
            "votesCount" to voterUids.size
        ))
    }.await()
}
