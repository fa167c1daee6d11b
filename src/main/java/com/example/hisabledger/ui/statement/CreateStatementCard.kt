/*
 * Wraps the statement-creation content in a full-width Material 3 card with 16dp rounded corners,
 * the theme's surface colour, a faint outline and a slight elevation. The customize-options
 * toggle, view model and UI state are not read here; they are passed straight through to
 * CreateStatementCardContent.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
 * item.
 */
@Composable
fun LazyItemScope.CreateStatementCard(
    showCustomizeOptions: MutableState<Boolean>,
    viewModel: CreateStatementViewModel,
    uiState: State<CreateStatementUiState>,
) {
    val shape = RoundedCornerShape(16.dp)
    val colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface,
    )
    
    val borderWidth = 1.dp
    
    // The outline is drawn at 45% alpha, which keeps the 1dp border subtle against the surface
    // colour.
    val border = BorderStroke(
        borderWidth,
        MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.45f),
    )

    
    val elevation = CardDefaults.cardElevation(
        defaultElevation = 1.dp,
    )
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
    ) {
        // The same MutableState instance is forwarded, so writes made inside the content change
        // the caller's toggle directly.
        CreateStatementCardContent(
            showCustomizeOptions = showCustomizeOptions,
            viewModel = viewModel,
            uiState = uiState,
        )
    }
}
