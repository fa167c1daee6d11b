/*
 * Shows a bold, small, padded label of usage against a quota, so used 3 with limit 10 reads "3 /
 * 10".
 */
package com.example.hisabledger.ui.monetization

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun UsageLabel(used: Int, limit: Int, isUnlimited: Boolean) {
    // When isUnlimited is true, the limit argument is ignored and a fixed unlimited wording
    // replaces it.
    Text(
        text = if (isUnlimited) "$used / بلا حدود" else "$used / $limit",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp), fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
