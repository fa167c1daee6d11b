/*
 * Chooses one ad for a placement, or none when ad-free. Candidates are filtered first, then ranked
 * by priority, then local impressions, then id.
 */
package com.example.hisabledger.domain.monetization

object AdSelector {
    fun selectAd(
        ads: List<InternalAd>,
        placement: AdPlacement,
        isAdFree: Boolean,
        now: Long = System.currentTimeMillis(),
        localImpressions: Map<String, Int> = emptyMap(),
    ): InternalAd? {
        if (isAdFree) return null
        return ads.asSequence()
            .filter { it.active }
            .filter { it.id.isNotBlank() && it.title.isNotBlank() }
            .filter { it.placement == AdPlacement.ALL || it.placement == placement }
            .filter { it.startAt <= 0L || now >= it.startAt }
            .filter { it.endAt <= 0L || now <= it.endAt }
            .filter { ad ->
                val seen = localImpressions[ad.id] ?: 0
                // A cap of zero or less means unlimited; for example, a cap of 3 with 3 seen drops
                // the ad.
                ad.maxImpressions <= 0 || seen < ad.maxImpressions
            }
            .sortedWith(
                compareByDescending<InternalAd> { it.priority }
                    .thenBy { localImpressions[it.id] ?: 0 }
                    .thenBy { it.id },
            )
            .firstOrNull()
    }
}
