/*
 * Admin contract with three concerns. Broadcast message and update info can each be read once,
 * written or observed as a Flow. User telemetry is listed in bulk and recorded one presence at a
 * time.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.model.admin.UserTelemetry
import kotlinx.coroutines.flow.Flow

interface AdminRepository {
    suspend fun setBroadcastMessage(broadcast: BroadcastMessage)
    suspend fun getBroadcastMessage(): BroadcastMessage?
    fun observeBroadcastMessage(): Flow<BroadcastMessage?>
    
    suspend fun setUpdateInfo(info: UpdateInfo)
    suspend fun getUpdateInfo(): UpdateInfo?
    fun observeUpdateInfo(): Flow<UpdateInfo?>
    
    suspend fun getAllUsers(): List<UserTelemetry>
    suspend fun recordUserPresence(telemetry: UserTelemetry)
}
