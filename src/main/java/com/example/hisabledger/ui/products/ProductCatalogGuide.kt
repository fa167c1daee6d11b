/*
 * Builds the body of a guide panel as one composable lambda. It stacks a header row, four
 * GuideItemRow entries and a rounded tinted Surface in a single Column. That Column is padded 20dp
 * on each side and 28dp at the bottom, with no top padding, and puts 12dp between its children.
 * The lambda is stored in a val on an object, so one instance is created and shared by every
 * caller. Its ColumnScope receiver lets it fill a ColumnScope content slot, but the body never
 * uses that scope and nests its own Column instead.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TipsAndUpdates
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds reusable composable lambdas as plain properties, so callers reference the same instance
 * instead of building a new one at each composition.
 */
internal object ProductCatalogGuide {
    // Content of the product guide bottom sheet.
    val sheetContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Centering vertically keeps the 36dp badge lined up with the title, whose height
            // comes from the titleLarge style rather than a fixed size.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Clip is applied before background so the 14%-alpha primary fill is drawn only
                // inside the circle. A 20dp icon in this 36dp box leaves an 8dp margin on every
                // side.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription makes the icon decorative for accessibility,
                    // leaving the title next to it to describe the section.
                    Icon(Icons.Default.TipsAndUpdates, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                }
                Text(text = "\u062f\u0644\u064a\u0644 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u0646\u062a\u062c\u0627\u062a \u0648\u0627\u0644\u0645\u062e\u0632\u0648\u0646", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
            // Each row takes a label, a description and a third value, in that order. The rows
            // appear top to bottom as written, each separated by the Column's 12dp spacing.
            GuideItemRow("\u0645\u0646\u062a\u062c \u0639\u0627\u062f\u064a", "\u0628\u0636\u0627\u0639\u0629 \u0644\u0647\u0627 \u0643\u0645\u064a\u0629 \u0645\u062d\u062f\u062f\u0629 \u0648\u0633\u0639\u0631 \u0628\u064a\u0639 \u0648\u062a\u0643\u0644\u0641\u0629\u060c \u0648\u062a\u064f\u062e\u0635\u0645 \u062a\u0644\u0642\u0627\u0626\u064a\u0627\u064b \u0639\u0646\u062f \u0643\u0644 \u0639\u0645\u0644\u064a\u0629 \u0628\u064a\u0639.", ProfitGreen)
            GuideItemRow("\u0645\u062e\u0632\u0648\u0646 \u0631\u0635\u064a\u062f", "\u0631\u0635\u064a\u062f \u0625\u062c\u0645\u0627\u0644\u064a (\u0645\u062b\u0644 \u0631\u0635\u064a\u062f \u0633\u0628\u0627\u0641\u0648\u0646 \u0623\u0648 YOU \u0623\u0648 \u0634\u062f\u0627\u062a \u0623\u0644\u0639\u0627\u0628) \u062a\u064f\u0631\u0628\u0637 \u0628\u0647 \u0639\u062f\u0629 \u0628\u0627\u0642\u0627\u062a.", PoolBlue)
            GuideItemRow("\u0628\u0627\u0642\u0629 \u0634\u062d\u0646", "\u0641\u0626\u0629 \u0645\u0631\u062a\u0628\u0637\u0629 \u0628\u0645\u062e\u0632\u0648\u0646 \u0631\u0635\u064a\u062f\u060c \u062a\u0623\u062e\u0630 \u062a\u0635\u0646\u064a\u0641\u0647 \u062a\u0644\u0642\u0627\u0626\u064a\u0627\u064b \u0644\u062a\u0638\u0647\u0631 \u0645\u0639\u0647 \u0641\u064a \u0627\u0644\u0628\u064a\u0639 \u0627\u0644\u0633\u0631\u064a\u0639 \u0648\u062a\u062e\u0635\u0645 \u0645\u0646 \u0631\u0635\u064a\u062f\u0647.", PackageViolet)
            GuideItemRow("\u062e\u062f\u0645\u0629", "\u062e\u062f\u0645\u0629 \u0628\u062f\u0648\u0646 \u0643\u0645\u064a\u0629 \u0645\u062e\u0632\u0648\u0646 \u0645\u062d\u062f\u062f\u0629 (\u0645\u062b\u0644 \u0635\u064a\u0627\u0646\u0629 \u0623\u0648 \u062a\u062d\u0648\u064a\u0644 \u0623\u0648 \u0627\u0633\u062a\u0634\u0627\u0631\u0629).", ServiceAmber)
            // The shape and color are built here and passed into the Surface. A surfaceVariant at
            // half alpha lets whatever is behind this content show through the box.
            val shape = RoundedCornerShape(12.dp)
            val surfaceColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
            // Filling the width within the 20dp side padding keeps this box as wide as the rows
            // above it. Its body is supplied by guideTip from the sibling singleton object.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = shape,
                color = surfaceColor,
                content = ProductCatalogSlots.guideTip
            )
        }
    }
}
