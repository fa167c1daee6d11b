/*
 * Renders a small bold status label whose wording and color depend only on whether a debt is
 * outstanding; it holds no state, so callers update it by recomposing with a new flag.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun DebtStatusLabel(hasDebt: Boolean) {
    // The color and the text branch on the same flag, so they always switch together.
    val debtColor = if (hasDebt) Color(0xFFDC2626) else Color(0xFF16A34A) // أحمر | أخضر
    val debtText = if (hasDebt) "ذمة قائمة / له دين" else "مسدد بالكامل"

    // The padding sits on the Text itself, so the label always takes 8dp extra on each side and
    // 4dp above and below.
    Text(
        text = debtText,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = debtColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
