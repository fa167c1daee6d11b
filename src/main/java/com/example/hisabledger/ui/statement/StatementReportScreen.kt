/*
 * The statement report: the company header (name, logo, header texts), the period and currency,
 * then one TransactionListContent per contact and currency. The top bar exports the statement to
 * PDF through StatementHtmlGenerator and PdfPrintUtils (saved under the statements folder) and
 * opens or shares the file.
 */
package com.example.hisabledger.ui.statement

import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.settings.BackNavigationIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatementReportScreen(navController: NavController, viewModel: StatementReportViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val dateFormat by viewModel.dateFormatPreference.collectAsStateWithLifecycle()
    val customLabels by viewModel.customLabels.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var exporting by remember { mutableStateOf(false) }

    fun export(share: Boolean) = scope.launch {
        exporting = true
        try {
            val html = withContext(Dispatchers.IO) {
                StatementHtmlGenerator.generateHtml(
                    context, state.companyName, state.companyLogoUri, state.headerLeftText, state.headerRightText,
                    state.period, state.statementData.statements, state.currency, customLabels,
                    state.showTransactionDetails, state.includeTransactionNotes, dateFormat
                )
            }
            val file = PdfPrintUtils.generatePdfFromHtml(context, html)
            if (share) PdfPrintUtils.sharePdf(context, file) else PdfPrintUtils.openPdf(context, file)
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
        } finally {
            exporting = false
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.statement_report_title)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    IconButton(onClick = { export(share = false) }, enabled = !state.isLoading && !exporting) {
                        Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.export_as_pdf))
                    }
                    IconButton(onClick = { export(share = true) }, enabled = !state.isLoading && !exporting) {
                        Icon(Icons.Default.Share, contentDescription = stringResource(R.string.share))
                    }
                }
            )
        }
    ) { padding ->
        if (state.isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            return@Scaffold
        }
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (exporting) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
                Text(stringResource(R.string.generating_pdf_progress), style = MaterialTheme.typography.bodySmall)
            }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(state.companyName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                    if (state.headerRightText.isNotBlank()) Text(state.headerRightText, style = MaterialTheme.typography.bodySmall)
                }
                val logo by produceState<ImageBitmap?>(null, state.companyLogoUri) {
                    value = state.companyLogoUri?.let { uri ->
                        withContext(Dispatchers.IO) {
                            runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
                        }
                    }
                }
                logo?.let { Image(it, contentDescription = stringResource(R.string.company_logo), modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp))) }
                if (state.headerLeftText.isNotBlank()) {
                    Text(state.headerLeftText, modifier = Modifier.weight(1f).padding(start = 8.dp), style = MaterialTheme.typography.bodySmall)
                }
            }
            Text("${stringResource(R.string.period)}: ${state.period} • ${state.currency}", style = MaterialTheme.typography.labelLarge)
            if (state.statementData.statements.isEmpty()) {
                Text(stringResource(R.string.no_statements_available), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            state.statementData.statements.forEach { statement ->
                Text(
                    stringResource(R.string.account_statement_for, statement.contact.name) + " (${statement.currency})",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Content(
                    showTransactionDetails = state.showTransactionDetails,
                    statement = statement,
                    currency = statement.currency.ifBlank { state.currency },
                    customLabels = customLabels,
                    includeTransactionNotes = state.includeTransactionNotes,
                    dateFormatPattern = dateFormat
                )
            }
        }
    }
}
