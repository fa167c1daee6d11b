/*
 * The installed app's version name and code, read from the package manager. A package that can't
 * be read gives an empty name and code 0.
 */
package com.example.hisabledger.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

data class AppVersion(val versionName: String, val versionCode: Long) {
    companion object {
        fun from(context: Context): AppVersion = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            AppVersion(info.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(info))
        } catch (e: Exception) {
            AppVersion("", 0L)
        }
    }
}
