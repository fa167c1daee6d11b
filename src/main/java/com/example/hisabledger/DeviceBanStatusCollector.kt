/*
 * Writes each ban status of this installation into deviceBanStatus.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
class DeviceBanStatusCollector(private val deviceBanStatus: MutableState<BanStatus?>) : suspend (BanStatus?) -> Unit {
    override suspend fun invoke(value: BanStatus?) {
        deviceBanStatus.value = value
    }
}
