/*
 * Describes one payment option by id, its Arabic and English labels, and its URL.
 */
package com.example.hisabledger.domain.monetization

data class PaymentChannel(
    val id: String,
    val labelAr: String,
    val labelEn: String,
    val url: String
)
