/*
 * Shows a small spinner next to a status text read from a MutableState that the caller shares. Any
 * later write to that state changes the text on the next recomposition. A blank value, including
 * one made only of whitespace, shows a fixed default text instead.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Progress row shown while work is running; falls back to a default text when the message is blank.
internal class BusyMessageRow(
    private val busyMessage: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // Items sit 12 dp apart and are centred vertically, so the 20 dp spinner lines up with a
        // single line of text.
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.5.dp,
            )
            // The value is read here, so this text recomposes when the state changes. For example,
            // "  " shows the default text, while "Saving" is shown as it is.
            Text(
                text = if (busyMessage.value.isBlank()) "جارٍ المعالجة..." else busyMessage.value,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
