/*
 * Holds remote version-blocking rules. The defaults block nothing, because no codes are listed and
 * a minimum of zero turns the minimum check off.
 */
package com.example.hisabledger.domain.monetization

data class KillSwitchConfig(
    val blockedVersionCodes: List<Long> = emptyList(),
    val minRequiredVersionCode: Long = 0L,
    val blockMessage: String = "هذا الإصدار لم يعد مدعوماً. يرجى تحميل أحدث نسخة من دوّن الحسابات للمتابعة.",
    val downloadUrl: String = "https://downloads.example/dl/hisabledger/hisabledger-latest.apk"
)
