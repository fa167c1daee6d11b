/*
 * Counts an ad impression in the same ad_metrics document that holds click counts.
 */
package com.example.hisabledger.data.remote.monetization

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.recordAdImpression(adId: String) {
    // A blank id is skipped before any Firestore call.
    if (adId.isBlank()) return
    // Metric write failures are ignored
    runCatching {
        // Merging keeps the click fields intact, and increment adds 1 atomically even when several
        // clients write at once.
        firestore.collection("ad_metrics").document(adId).set(
            mapOf(
                "impressions" to FieldValue.increment(1L),
                "lastImpressionAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
    }
}
