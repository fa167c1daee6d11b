/*
 * Lists a fixed set of languages as radio rows and sends the tapped language's code to the view
 * model's onLanguageChanged. The selected row is not kept in local state. It is whatever matches
 * the code that viewModel.language emits, so the radio moves only after the view model publishes
 * the new value. The back arrow calls navigateUp.
 */
package com.example.hisabledger.ui.settings

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

/**
 * Each code is compared with viewModel.language to decide which row is selected, so it must use
 * the same form the view model emits. Each name is shown as written, in its own script.
 */
private val supportedLanguages = listOf(
    Language("en", "English"),
    Language("ar", "العربية")
)

fun getSupportedLanguages() = supportedLanguages

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageSelectionScreen(
    navController: NavController,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Recomposes on each emission, and stops collecting while the lifecycle is below STARTED.
    val currentLanguage by viewModel.language.collectAsStateWithLifecycle()
    val activity = LocalContext.current as Activity

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Select Language") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) {
        // The Scaffold's inner padding is applied so the first row is not hidden under the top
        // bar.
        LazyColumn(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
        ) {
            // Builds one row per entry. If the current value matches no code, no radio is
            // selected.
            items(supportedLanguages) { language ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clickable { viewModel.onLanguageChanged(language.code) }
                ) {
                    // Uses the same handler as the row's clickable, so a tap anywhere on the row
                    // selects it. Tapping the already selected language calls it again with the
                    // same code.
                    RadioButton(
                        selected = (language.code == currentLanguage),
                        onClick = { viewModel.onLanguageChanged(language.code) }
                    )
                    Text(
                        text = language.name,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
        }
    }
}
