/*
 * An in-house ad as a card: its title, description and a button that opens its link, with a small
 * action to go premium (ad-free). The impression is reported once per ad id when the card is
 * shown; a tap on the button reports the click before opening the link.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.monetization.InternalAd

@Composable
fun InternalAdCard(
    ad: InternalAd,
    onImpression: (String) -> Unit,
    onClick: (String) -> Unit,
    onShowPremium: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val uriHandler = LocalUriHandler.current
    LaunchedEffect(ad.id) { onImpression(ad.id) }
    Card(modifier = modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(ad.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            if (ad.description.isNotBlank()) Text(ad.description, style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (ad.actionUrl.isNotBlank()) {
                    Button(onClick = {
                        onClick(ad.id)
                        runCatching { uriHandler.openUri(ad.actionUrl) }
                    }) { Text("فتح") }
                }
                TextButton(onClick = onShowPremium) { Text("إزالة الإعلانات") }
            }
        }
    }
}
