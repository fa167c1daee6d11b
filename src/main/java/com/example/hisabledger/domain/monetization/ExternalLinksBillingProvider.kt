/*
 * Turns configured payment links into subscribe options, one PaymentChannel per non-blank URL,
 * each with an Arabic and an English label. As a BillingProvider it never charges anything itself;
 * it only returns links for the caller to show and open.
 */
package com.example.hisabledger.domain.monetization

class ExternalLinksBillingProvider : BillingProvider {
    /**
     * Fixed id for this provider as a whole; each channel below has its own fixed id per link
     * type.
     */
    override val providerId: String = "external_manual"

    /**
     * Channel order is always Telegram, WhatsApp, web checkout, then PayPal. A blank or
     * whitespace-only URL drops its channel, so an all-blank config gives an empty list. Example:
     * only whatsappUrl and paypalUrl set gives [whatsapp, paypal].
     */
    override fun availableChannels(paymentLinks: PaymentLinksConfig): List<PaymentChannel> {
        return buildList {
            if (paymentLinks.telegramUrl.isNotBlank()) {
                add(
                    PaymentChannel(
                        id = "telegram",
                        labelAr = "الاشتراك عبر تيليجرام",
                        labelEn = "Subscribe via Telegram",
                        url = paymentLinks.telegramUrl
                    )
                )
            }
            if (paymentLinks.whatsappUrl.isNotBlank()) {
                add(
                    PaymentChannel(
                        id = "whatsapp",
                        labelAr = "الاشتراك عبر واتساب",
                        labelEn = "Subscribe via WhatsApp",
                        url = paymentLinks.whatsappUrl
                    )
                )
            }
            if (paymentLinks.webCheckoutUrl.isNotBlank()) {
                add(
                    PaymentChannel(
                        id = "web",
                        labelAr = "صفحة الدفع المباشر",
                        labelEn = "Web Checkout",
                        url = paymentLinks.webCheckoutUrl
                    )
                )
            }
            if (paymentLinks.paypalUrl.isNotBlank()) {
                add(
                    PaymentChannel(
                        id = "paypal",
                        labelAr = "الدفع عبر PayPal",
                        labelEn = "Pay with PayPal",
                        url = paymentLinks.paypalUrl
                    )
                )
            }
        }
    }
}
