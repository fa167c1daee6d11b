package com.example.hisabledger.domain.model

/**
 * Domain representation of an activity log entry.
 *
 * All fields use domain types (String IDs, Epoch Long milliseconds).
 *
 * @property id Unique entry identifier
 * @property action Action type
 * @property entityType Entity type
 * @property entityId Affected entity identifier
 * @property contactId Related contact identifier (null if not contact-related)
 * @property date Optional entity date
 * @property label User-facing activity summary
 * @property beforeJson Prior entity state as JSON, if any
 * @property afterJson Current entity state as JSON, if any
 * @property at Activity timestamp as Epoch Long milliseconds
 * @property by Actor identifier (empty by default)
 */
data class ActivityEntry(
    val id: String,
    val action: String,
    val entityType: String,
    val entityId: String,
    val contactId: String? = null,
    val date: String? = null,
    val label: String,
    val beforeJson: String? = null,
    val afterJson: String? = null,
    val at: Long = 0L,
    val by: String = ""
)
