/*
 * Contract for a payment source that builds its payment channels from the payment link
 * configuration.
 */
package com.example.hisabledger.domain.monetization

interface BillingProvider {
    val providerId: String
    fun availableChannels(paymentLinks: PaymentLinksConfig): List<PaymentChannel>
}
