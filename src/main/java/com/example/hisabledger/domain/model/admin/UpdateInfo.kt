/*
 * Holds the latest and minimum required version codes plus update title, changelog and download
 * URL. A default instance has zero codes and no forced update.
 */
package com.example.hisabledger.domain.model.admin

data class UpdateInfo(
    val latestVersionCode: Long = 0,
    val latestVersionName: String = "",
    val minRequiredVersionCode: Long = 0,
    val isForceUpdate: Boolean = false,
    val title: String = "",
    val changelog: String = "",
    val downloadUrl: String = ""
)
