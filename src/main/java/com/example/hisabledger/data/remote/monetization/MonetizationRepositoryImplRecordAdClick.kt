/*
 * Counts a click on an ad by incrementing a counter in its ad_metrics document.
 */
package com.example.hisabledger.data.remote.monetization

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.recordAdClick(adId: String) {
    if (adId.isBlank()) return
    // Metric write failures are ignored
    runCatching {
        // Merging with FieldValue.increment creates the document on the first click and then adds
        // 1 atomically, keeping other fields such as impressions.
        firestore.collection("ad_metrics").document(adId).set(
            mapOf(
                "clicks" to FieldValue.increment(1L),
                "lastClickAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
    }
}
