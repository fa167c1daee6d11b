/*
 * Shows the backup and sync rows: a cloud sync switch, then manual backup, restore and CSV export
 * rows. Each of those three rows opens a system document picker through a launcher that the caller
 * owns. The chosen Uri goes to the launchers' own result callbacks, not to this class, so no file
 * reading or writing happens here. While isBusy is true, the three file rows are disabled; this
 * section reads the flag but never sets it.
 */
package com.example.hisabledger.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Extracts Backup & Sync operations into a standalone composable section.
 */
class SettingsBackupSection(
    private val viewModel: SettingsViewModel,
    private val backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val csvExportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val lastSyncTimestamp: State<String>,
    private val lastLocalBackupTimestamp: State<String>,
    private val isCloudSyncEnabled: State<Boolean>,
    private val isBusy: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Content() {
        // A blank timestamp or the literal "Never" in any case, such as "NEVER", counts as never
        // synced and shows the not-synced text. Any other value is put into the last-synced
        // resource.
        val syncSubtitle = if (lastSyncTimestamp.value.isBlank() || lastSyncTimestamp.value.equals("Never", ignoreCase = true)) 
            stringResource(R.string.sync_not_synced_yet) else stringResource(R.string.sync_last_synced, lastSyncTimestamp.value)
        
        // A blank local backup timestamp shows a generic prompt. Otherwise the timestamp appears
        // after a fixed Arabic prefix.
        val localBackupSubtitle = if (lastLocalBackupTimestamp.value.isBlank()) 
            "احفظ نسخة كاملة من بياناتك في ملف (.db) على جهازك" else "آخر نسخة محلية: ${lastLocalBackupTimestamp.value}"

        // Switching passes the new value to onCloudSyncChanged. The checked state follows
        // isCloudSyncEnabled only.
        SettingSwitchItem(
            icon = Icons.Default.CloudSync,
            title = stringResource(R.string.cloud_sync),
            subtitle = syncSubtitle,
            checked = isCloudSyncEnabled.value,
            onCheckedChange = viewModel::onCloudSyncChanged
        )
        // The backup row suggests a file name built from the current time as yyyyMMdd_HHmm, using
        // Locale.US so the digits stay ASCII. Because the stamp only goes down to the minute, two
        // backups in the same minute get the same suggested name.
        SettingDivider()

        // Backup & Restore Section
        SettingItem(
            icon = Icons.Default.Backup,
            title = stringResource(R.string.manual_backup),
            subtitle = localBackupSubtitle,
            enabled = !isBusy.value,
            onClick = { 
                val sdf = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US)
                val timestamp = sdf.format(Date())
                backupLauncher.launch("hisab_ledger_backup_$timestamp.db") 
            }
        )
        SettingDivider()
        SettingItem(
            icon = Icons.Default.Restore,
            title = stringResource(R.string.restore_backup),
            subtitle = "استرجع بياناتك من ملف نسخة احتياطية محفوظ (.db)",
            enabled = !isBusy.value,
            onClick = { restoreLauncher.launch(arrayOf("*/*")) }
        )
        SettingDivider()
        // The export name uses epoch milliseconds, so each click suggests a different file name.
        SettingItem(
            icon = Icons.Default.TableChart,
            title = "تصدير المعاملات (Excel / CSV)",
            subtitle = "تصدير جميع المعاملات في ملف جدول بيانات متوافق مع Excel",
            enabled = !isBusy.value,
            onClick = {
                csvExportLauncher.launch("transactions_${System.currentTimeMillis()}.csv")
            }
        )
    }
}
