/*
 * Holds one in-house ad's content, link target, placement, schedule window, priority, impression
 * cap and running impression and click counts. Every field has a default, so an instance can be
 * built with no arguments.
 */
package com.example.hisabledger.domain.monetization

data class InternalAd(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val actionUrl: String = "",
    val type: AdLinkType = AdLinkType.WEBSITE,
    val placement: AdPlacement = AdPlacement.ALL,
    val startAt: Long = 0L,
    val endAt: Long = 0L,
    val priority: Int = 1,
    val maxImpressions: Int = 0,
    val active: Boolean = true,
    val impressionsCount: Long = 0L,
    val clicksCount: Long = 0L
)
