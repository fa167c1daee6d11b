/*
 * Renders the placeholder card that the home list shows when no contacts match, as the body of a
 * lazy-list item. It implements the composable (LazyItemScope) -> Unit function type, so an
 * item's content invokes an instance with its scope. Its button clears the HomeViewModel search
 * text, resets the debt filter to ALL and passes the selected section back through
 * onSelectSection.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class EmptySearchItem(
    private val viewModel: HomeViewModel,
    private val selectedSectionFilter: State<Long?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // A full-width rounded card with a faint outline makes the empty state read as a list
        // entry rather than a blank area.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.45f)
            )
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.SearchOff,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                )
                Text(
                    text = "لا توجد حسابات مطابقة للبحث أو الفلتر الحالي",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                TextButton(
                    onClick = remember(viewModel, selectedSectionFilter) {
                        {
                            viewModel.onSearchTextChange("")
                            viewModel.onDebtFilterSelected(DebtFilter.ALL)
                            // The State is read when the button is clicked, not during
                            // composition, so the latest section is used. When no section is
                            // selected the value is null and onSelectSection is not called.
                            selectedSectionFilter.value?.let(viewModel::onSelectSection)
                        }
                    },
                    content = { Text("مسح البحث والفلتر") }
                )
            }
        }
    }
}
