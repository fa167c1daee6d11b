/*
 * Outcomes of checking whether the app may be used: allowed, or blocked by app version, account
 * ban or device ban.
 */
package com.example.hisabledger.domain.monetization

sealed class AppBlockState {
    data object Allowed : AppBlockState()
    data class VersionBlocked(val message: String, val downloadUrl: String) : AppBlockState()
    data class AccountBanned(val reason: String) : AppBlockState()
    data class DeviceBanned(val reason: String) : AppBlockState()
}
