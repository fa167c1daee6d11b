package com.example.hisabledger.domain.monetization

/**
 * Contact and checkout links for manual plan activation, with instructions in Arabic and English.
 */
data class PaymentLinksConfig(
    val telegramUrl: String = "https://t.me/examplesupport",
    val whatsappUrl: String = "",
    val webCheckoutUrl: String = "https://checkout.example",
    val paypalUrl: String = "",
    val instructionsAr: String =
        "تواصل معنا عبر تيليجرام أو واتساب مع إرسال بريدك المسجّل في التطبيق لتفعيل الخطة خلال دقائق.",
    val instructionsEn: String =
        "Contact us via Telegram or WhatsApp with your registered email to activate your plan within minutes."
)
