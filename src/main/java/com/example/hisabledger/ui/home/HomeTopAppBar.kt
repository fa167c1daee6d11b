/*
 * The home top bars: the normal bar with search and the layout, feedback, guide and activity-log
 * actions, and the bar shown while contacts are being selected, with the count, clear and delete.
 */
package com.example.hisabledger.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopAppBar(
    isSearchActive: Boolean,
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onSearchToggle: () -> Unit,
    onLayoutClick: () -> Unit,
    onFeatureFeedbackClick: () -> Unit,
    onGuideClick: () -> Unit,
    onActivityLogClick: () -> Unit,
) {
    TopAppBar(
        title = {
            if (isSearchActive) {
                TextField(
                    value = searchText,
                    onValueChange = onSearchTextChange,
                    placeholder = { Text(stringResource(R.string.search_hint)) },
                    singleLine = true
                )
            } else {
                Text(stringResource(R.string.app_name))
            }
        },
        actions = {
            IconButton(onClick = onSearchToggle) {
                Icon(if (isSearchActive) Icons.Default.Close else Icons.Default.Search, contentDescription = stringResource(R.string.search))
            }
            IconButton(onClick = onLayoutClick) {
                Icon(Icons.Default.ViewAgenda, contentDescription = stringResource(R.string.customize_home_layout))
            }
            IconButton(onClick = onFeatureFeedbackClick) {
                Icon(Icons.Default.Feedback, contentDescription = stringResource(R.string.home_action_feedback))
            }
            IconButton(onClick = onGuideClick) {
                Icon(Icons.AutoMirrored.Filled.HelpOutline, contentDescription = stringResource(R.string.home_action_guide))
            }
            IconButton(onClick = onActivityLogClick) {
                Icon(Icons.Default.History, contentDescription = stringResource(R.string.notifications))
            }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiSelectTopAppBar(
    selectedContactCount: Int,
    onClearSelection: () -> Unit,
    onDelete: () -> Unit,
) {
    TopAppBar(
        title = { Text(stringResource(R.string.multiple_clients_selected, selectedContactCount)) },
        navigationIcon = {
            IconButton(onClick = onClearSelection) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.deselect_all))
            }
        },
        actions = {
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
            }
        }
    )
}
