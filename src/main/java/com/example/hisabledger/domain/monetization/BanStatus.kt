/*
 * Ban flag with its reason; the defaults describe an unbanned state.
 */
package com.example.hisabledger.domain.monetization

data class BanStatus(
    val isBanned: Boolean = false,
    val reason: String = "",
)
