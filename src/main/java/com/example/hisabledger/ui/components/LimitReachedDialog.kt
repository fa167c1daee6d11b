/*
 * Builds a Compose alert dialog from a LimitReached result. The feature is first mapped to an
 * Arabic display label, which is then placed into a sentence along with the plan key, the limit
 * and the current usage. Two buttons inside the body each call onDismiss before their own
 * callback, and the "later" button in the dismiss slot only dismisses. The caller holds the
 * visibility state; this function only reports events through the lambdas.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.hisabledger.domain.monetization.Feature
import com.example.hisabledger.domain.monetization.LimitCheckResult

/**
 * Dialog shown when a plan limit is reached. Shows the current limit and usage,
 * and tells the user their data stays available for reading and export.
 * Offers two actions: Upgrade or Suggest a Feature.
 */
@Composable
fun LimitReachedDialog(
    limitReached: LimitCheckResult.LimitReached,
    onUpgradeClick: () -> Unit,
    onSuggestFeatureClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Any Feature not listed here falls to the else branch, which shows a generic label instead of
    // a feature name.
    val featureLabel = when (limitReached.feature) {
        Feature.CONTACTS         -> "جهات الاتصال"
        Feature.PROJECTS         -> "المشاريع"
        Feature.PRODUCTS         -> "المنتجات"
        Feature.MONTHLY_SALES    -> "عمليات البيع الشهرية"
        Feature.SYNC_DEVICES     -> "أجهزة المزامنة"
        Feature.CLOUD_BACKUP     -> "النسخ الاحتياطي السحابي"
        Feature.PDF_EXPORT       -> "تصدير PDF"
        Feature.ADVANCED_ANALYTICS -> "التحليلات المتقدمة"
        else                     -> "هذه الميزة"
    }

    // onDismissRequest fires on back press or an outside tap, so the dialog can close without
    // either action being chosen.
    AlertDialog(
        onDismissRequest  = onDismiss,
        icon  = { Text("⚠️", fontSize = 28.sp) },
        title = { Text("خطتك الحالية لا تشمل هذا", fontWeight = FontWeight.Bold) },
        text  = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The plan key is shown raw, not translated. For example, a limit of 3 with
                // currentUsage 3 on PROJECTS puts the plan key, then 3, then the projects label,
                // then 3 into this sentence.
                Text(
                    "خطتك الحالية (${limitReached.currentPlan.key}) تتيح حتى " +
                    "${limitReached.limit} في «$featureLabel» " +
                    "(المستخدم حالياً: ${limitReached.currentUsage}).",
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    "بياناتك الحالية آمنة ومتاحة دائماً للقراءة والتصدير " +
                    "دون أي قيود. يمكنك الترقية لرفع الحدود أو اقتراح " +
                    "ميزة جديدة.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                // This spacer adds to the Column's 8dp spacing, leaving a 12dp gap above the
                // button row.
                Spacer(Modifier.height(4.dp))
                // Both buttons use weight(1f), so they split the row width equally whatever their
                // label lengths.
                Row(
                    modifier              = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment     = Alignment.Top
                ) {
                    // onDismiss runs before onSuggestFeatureClick, so the caller clears the dialog
                    // state before it handles the suggestion.
                    OutlinedButton(
                        onClick  = {
                            onDismiss()
                            onSuggestFeatureClick()
                        },
                        modifier = Modifier.weight(1f),
                        shape    = RoundedCornerShape(12.dp)
                    ) {
                        // maxLines = 1 keeps the label on one line inside its half-width button.
                        Text("💡 اقتراح ميزة", maxLines = 1)
                    }
                    // This button follows the same order as the suggest button: it dismisses
                    // first, then calls onUpgradeClick.
                    Button(
                        onClick  = {
                            onDismiss()
                            onUpgradeClick()
                        },
                        modifier = Modifier.weight(1f),
                        shape    = RoundedCornerShape(12.dp)
                    ) {
                        // The single line keeps both buttons the same height.
                        Text("⭐ ترقية", maxLines = 1)
                    }
                }
            }
        },
        confirmButton = { },   // empty – dismiss is handled by the two buttons above
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("لاحقاً") }
        },
        shape = RoundedCornerShape(20.dp)
    )
}
