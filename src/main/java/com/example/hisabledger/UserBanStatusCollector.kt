/*
 * Writes each ban status of the signed-in user into userBanStatus.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
class UserBanStatusCollector(private val userBanStatus: MutableState<BanStatus?>) : suspend (BanStatus?) -> Unit {
    override suspend fun invoke(value: BanStatus?) {
        userBanStatus.value = value
    }
}
