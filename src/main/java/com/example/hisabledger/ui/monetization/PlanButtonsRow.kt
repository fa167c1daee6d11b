/*
 * Renders two equal-width buttons side by side inside a lazy list item, and each button only
 * navigates the supplied NavController to a fixed route string. Those routes must exist in the
 * host navigation graph.
 */
package com.example.hisabledger.ui.monetization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun LazyItemScope.PlanButtonsRow(navController: NavController) {
    // The 10 dp gap and weight(1f) on both children split the remaining width evenly, so a 330 dp
    // row gives each button 160 dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // دکمه ارتقای طرح - فعال
        Button(
            onClick = { navController.navigate("paywall_screen") },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(12.dp)
        ) { Text("ارتقای طرح", maxLines = 1) }

        // Outlined style sets this action apart from the filled upgrade button, while the same
        // weight and corner radius keep the pair symmetric.
        OutlinedButton(
            onClick = { navController.navigate("feature_feedback_screen") },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(12.dp)
        ) {
            // maxLines = 1 keeps the label on a single line when the half-width is too narrow.
            Text(
                "پشنهاد/گزارش",
                maxLines = 1
            )
        }
    }
}
