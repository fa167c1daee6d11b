/*
 * Renders four settings rows inside the caller's column, with dividers between them: delete all
 * data, privacy policy, contact support, and about. The rows hold no state of their own. The
 * delete row only sets the caller-owned showDeleteDialog flag, so the caller must watch that flag
 * and show the confirmation dialog. The other rows open an outside viewer, hand off to
 * SupportEmail, or navigate with the given NavController.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ContactSupport
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.admin.AdminAccess
import com.example.hisabledger.util.AppVersion
import com.example.hisabledger.util.SupportEmail
import com.google.firebase.auth.FirebaseAuth

/**
 * Settings section with the data deletion, privacy policy, support contact
 * and about entries.
 */
@Composable
fun ColumnScope.SettingsSectionContent(
    context: Context,
    appVersion: AppVersion,
    navController: NavController,
    showDeleteDialog: MutableState<Boolean>
) {
    // The error color is read once and used for both the icon and the text, so the destructive row
    // stands apart.
    val errorColor = MaterialTheme.colorScheme.error

    // The click only sets the flag to true, so resetting it is the dialog owner's job.
    SettingItem(
        icon = Icons.Filled.DeleteForever,
        title = stringResource(id = R.string.delete_all_data),
        subtitle = "حذف كافة الحسابات والمعاملات من هذا الجهاز",
        iconTint = errorColor,
        textColor = errorColor,
        onClick = { showDeleteDialog.value = true }
    )

    SettingDivider()

    SettingItem(
        icon = Icons.Filled.Policy,
        title = stringResource(id = R.string.privacy_policy),
        subtitle = "الاطلاع على سياسة الخصوصية وحماية البيانات",
        onClick = {
            val policyUrl = "https://app-vendor.example/privacy-policy/"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)))
        }
    )

    SettingDivider()

    // This is resolved during composition because stringResource is composable and cannot be
    // called inside the click lambda.
    val supportEmail = stringResource(id = R.string.support_email_address)
    SettingItem(
        icon = Icons.AutoMirrored.Filled.ContactSupport,
        title = stringResource(id = R.string.contact_us),
        subtitle = "تواصل مع فريق الدعم الفني",
        onClick = { SupportEmail.open(context, supportEmail) }
    )

    SettingDivider()

    // The subtitle puts appVersion.versionName into the about_version format string, and the
    // "about_screen" route must exist in the navigation graph.
    SettingItem(
        icon = Icons.Filled.Info,
        title = stringResource(id = R.string.about_the_app),
        subtitle = stringResource(
            id = R.string.about_version,
            appVersion.versionName
        ),
        onClick = { navController.navigate("about_screen") }
    )

    if (AdminAccess.isAdminEmail(FirebaseAuth.getInstance().currentUser?.email)) {
        SettingDivider()
        SettingItem(Icons.Filled.AdminPanelSettings, "Admin dashboard", "لوحة تحكم المشرف", { navController.navigate("admin_dashboard") })
    }
}
