/*
 * Broadcast record with title, body and optional action URL. A default instance is inactive, with
 * createdAt 0.
 */
package com.example.hisabledger.domain.model.admin

data class BroadcastMessage(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val actionUrl: String? = null,
    val active: Boolean = false,
    val createdAt: Long = 0
)
