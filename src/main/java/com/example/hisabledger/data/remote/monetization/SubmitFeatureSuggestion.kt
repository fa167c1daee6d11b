/*
 * Creates a feedback document in the Firestore "feedback" collection, keyed by a fresh random UUID
 * that is also stored in its "id" field. When a uid is given, the author counts as the first
 * voter.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.FeedbackStatus
import java.util.UUID
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.submitFeatureSuggestion(
    uid: String,
    authorName: String,
    text: String,
    appVersion: String,
    type: String,
    isAnonymousPublic: Boolean,
    imageBase64: String?
) {
    val id = UUID.randomUUID().toString()
    val now = System.currentTimeMillis()
    
    // A blank uid starts the document with no voters, so votesCount begins at 0 instead of 1 and
    // always matches voterUids' size.
    val initialVotes = if (uid.isNotBlank()) listOf(uid) else emptyList<String>()
    
    val data = hashMapOf<String, Any?>(
        "id" to id,
        "uid" to uid,
        "authorName" to authorName.ifBlank { "مستخدم" },
        "text" to text.trim(),
        "appVersion" to appVersion,
        "type" to type,
        "isAnonymousPublic" to isAnonymousPublic,
        "status" to FeedbackStatus.NEW.key,
        "votesCount" to initialVotes.size,
        "voterUids" to initialVotes,
        "isPublic" to true,
        "createdAt" to now
    )
    
    // When there is no image, the imageBase64 field is left out of the document rather than stored
    // as null.
    if (!imageBase64.isNullOrBlank()) {
        data["imageBase64"] = imageBase64
    }
    
    firestore.collection("feedback").document(id).set(data).await()
}
