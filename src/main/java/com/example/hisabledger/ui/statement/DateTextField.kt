/*
 * A read-only date field of the create-statement screen: its label above the date in the user's
 * format (empty while unset). A tap calls onClick, which opens the caller's date picker.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.hisabledger.util.formatDate

@Composable
fun DateTextField(label: String, value: Long?, onClick: () -> Unit, modifier: Modifier = Modifier, dateFormatPreference: String) {
    OutlinedCard(modifier = modifier.clickable(onClick = onClick)) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value?.let { formatDate(it, dateFormatPreference) } ?: "", style = MaterialTheme.typography.bodyLarge)
        }
    }
}
