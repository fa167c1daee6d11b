/*
 * Groups the three string resources, the icon and the accent colour that describe one guide entry.
 */
package com.example.hisabledger.ui.guide

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.hisabledger.R

/**
 * Private, so only code in this file can build or read it.
 */
private data class GuideSection(
    @StringRes val titleRes: Int,
    @StringRes val descRes: Int,
    @StringRes val tipRes: Int,
    val icon: ImageVector,
    val accent: Color,
)

private val guideSections = listOf(
    GuideSection(R.string.guide_section_ledger_title, R.string.guide_section_ledger_desc, R.string.guide_section_ledger_tip, Icons.Default.People, Color(0xFF1E88E5)),
    GuideSection(R.string.guide_section_pos_title, R.string.guide_section_pos_desc, R.string.guide_section_pos_tip, Icons.Default.ShoppingCart, Color(0xFF43A047)),
    GuideSection(R.string.guide_section_projects_title, R.string.guide_section_projects_desc, R.string.guide_section_projects_tip, Icons.Default.Construction, Color(0xFFFB8C00)),
    GuideSection(R.string.guide_section_statements_title, R.string.guide_section_statements_desc, R.string.guide_section_statements_tip, Icons.Default.Description, Color(0xFF8E24AA)),
    GuideSection(R.string.guide_section_reminders_title, R.string.guide_section_reminders_desc, R.string.guide_section_reminders_tip, Icons.Default.Notifications, Color(0xFFE53935)),
    GuideSection(R.string.guide_section_sync_title, R.string.guide_section_sync_desc, R.string.guide_section_sync_tip, Icons.Default.CloudSync, Color(0xFF00897B)),
)

/** The in-app guide on "app_guide": one card per section with its description and quick tip. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppGuideScreen(navController: NavController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.guide_title)) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { Text(stringResource(R.string.guide_subtitle)) }
            items(guideSections) { section ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            Icon(section.icon, contentDescription = null, tint = section.accent)
                            Text(stringResource(section.titleRes), style = MaterialTheme.typography.titleMedium)
                        }
                        Text(stringResource(section.descRes))
                        Text(
                            "${stringResource(R.string.guide_quick_tip_label)}: ${stringResource(section.tipRes)}",
                            style = MaterialTheme.typography.bodySmall,
                            color = section.accent
                        )
                    }
                }
            }
        }
    }
}
