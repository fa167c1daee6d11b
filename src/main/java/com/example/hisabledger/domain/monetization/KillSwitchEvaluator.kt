/*
 * Decides whether the app may run by checking an account ban, then a device ban, then version
 * rules. The first match wins, so a banned account is reported as AccountBanned even when its
 * version is also blocked.
 */
package com.example.hisabledger.domain.monetization

object KillSwitchEvaluator {
    fun evaluate(
        currentVersionCode: Long,
        killSwitch: KillSwitchConfig?,
        userBan: BanStatus = BanStatus(),
        deviceBan: BanStatus = BanStatus()
    ): AppBlockState {
        if (userBan.isBanned) {
            return AppBlockState.AccountBanned(
                userBan.reason.ifBlank {
                    "تم إيقاف هذا الحساب مؤقتاً من قبل الإدارة. يرجى التواصل مع الدعم الفني."
                }
            )
        }
        if (deviceBan.isBanned) {
            return AppBlockState.DeviceBanned(
                deviceBan.reason.ifBlank {
                    "تم حظر هذا الجهاز من استخدام التطبيق. يرجى التواصل مع الدعم الفني."
                }
            )
        }
        // Without a config, the version checks are skipped entirely.
        if (killSwitch == null) return AppBlockState.Allowed

        val blockedExplicitly = killSwitch.blockedVersionCodes.contains(currentVersionCode)
        // A minimum of zero or less turns this check off; with a minimum of 40, version 39 is
        // blocked and 40 is allowed.
        val belowMinimum = killSwitch.minRequiredVersionCode > 0L &&
            currentVersionCode < killSwitch.minRequiredVersionCode
        if (!blockedExplicitly && !belowMinimum) return AppBlockState.Allowed

        // A blank message or URL falls back to a built-in default.
        return AppBlockState.VersionBlocked(
            message = killSwitch.blockMessage.ifBlank {
                "هذا الإصدار لم يعد مدعوماً. يرجى تحميل أحدث نسخة للمتابعة."
            },
            downloadUrl = killSwitch.downloadUrl.ifBlank { DEFAULT_RABIEMOD_DOWNLOAD_URL }
        )
    }
}
