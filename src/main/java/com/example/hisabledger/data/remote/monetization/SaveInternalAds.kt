/*
 * Turns the given ads into plain maps and stores them as one items array in the app_config/ads
 * document, stamped with updatedAt.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.InternalAd
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.UUID

internal suspend fun MonetizationRepositoryImpl.saveInternalAds(ads: List<InternalAd>) {
    // An ad with a blank id gets the first 8 characters of a random UUID, which is new on each
    // save while its id stays blank.
    val adList = ads.map { ad ->
        hashMapOf(
            "id" to ad.id.ifBlank { UUID.randomUUID().toString().take(8) },
            "title" to ad.title,
            "description" to ad.description,
            "imageUrl" to ad.imageUrl,
            "actionUrl" to ad.actionUrl,
            "type" to ad.type.key,
            "placement" to ad.placement.key,
            "startAt" to ad.startAt,
            "endAt" to ad.endAt,
            "priority" to ad.priority,
            "maxImpressions" to ad.maxImpressions,
            "active" to ad.active
        )
    }
    // Merge keeps the document's other fields, but the items array is replaced whole, so ads left
    // out of the list disappear.
    firestore.collection("app_config")
        .document("ads")
        .set(
            hashMapOf("items" to adList, "updatedAt" to System.currentTimeMillis()),
            SetOptions.merge()
        )
        .await()
}
