/*
 * The installed app's version name and code, read from the package manager.
 */
package com.example.hisabledger.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

data class AppVersion(
    val versionName: String,
    val versionCode: Long,
) {
    companion object {
        fun from(context: Context): AppVersion {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            return AppVersion(info.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(info))
        }
    }
}
