/*
 * Record of one user feedback item, with a default for every field so it can be built empty.
 */
package com.example.hisabledger.domain.monetization

/**
 * votesCount and voterUids are separate fields; nothing in this class keeps them in step.
 */
data class FeatureSuggestion(
    val id: String = "",
    val uid: String = "",
    val authorName: String = "",
    val text: String = "",
    val appVersion: String = "",
    val type: String = "feature",
    val isAnonymousPublic: Boolean = false,
    val imageBase64: String? = null,
    val status: FeedbackStatus = FeedbackStatus.NEW,
    val votesCount: Int = 0,
    val voterUids: List<String> = emptyList(),
    val isPublic: Boolean = true,
    val createdAt: Long = 0L
)
