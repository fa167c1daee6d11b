/*
 * Lists the currencies from the view model and lets the user hide or show each one, make one the
 * default by tapping its row, or add a custom currency through a dialog. Each row upper-cases its
 * code with Locale.US before checking the hidden set and asking DefaultCurrencies whether it is a
 * system code, so hidden entries match only in upper-case form. Hide and show taps go straight to
 * the view model, and the screen redraws when the currency and hidden flows emit again. Messages
 * from the view model's uiMessage flow appear in a snackbar. The dialog gathers a code and a name
 * and passes them to addCurrency.
 */
package com.example.hisabledger.ui.settings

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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.hisabledger.ui.components.safeNavBarPadding
import java.util.Locale
import kotlin.text.take
import kotlin.text.trim

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CurrencyManagementScreen(
    viewModel: CurrencyManagementViewModel = hiltViewModel(),
    onNavigateUp: () -> Unit
) {
    // Both flows are collected as Compose state, so any emission from the view model recomposes
    // the list and recomputes visibleCount.
    val currencies by viewModel.currencies.collectAsState()
    val hiddenCurrencies by viewModel.hiddenCurrencies.collectAsState()
    var showAddCurrencyDialog by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key starts this collector once, when the screen enters composition, and it runs
    // until the screen leaves. Because showSnackbar suspends until the current snackbar is
    // dismissed, messages that arrive close together are shown one after another.
    LaunchedEffect(Unit) {
        viewModel.uiMessage.collect { message ->
            snackbarHostState.showSnackbar(message)
        }
    }

    // This is recomputed only when either collection changes. For example, with three currencies
    // of which two are hidden it yields 1, which disables the hide button on the only row still
    // visible.
    val visibleCount = remember(currencies, hiddenCurrencies) {
        currencies.count { it.code.uppercase(Locale.US) !in hiddenCurrencies }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("إدارة العملات") },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "رجوع")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showAddCurrencyDialog = true },
                modifier = Modifier.safeNavBarPadding()
            ) {
                Icon(Icons.Default.Add, contentDescription = "إضافة عملة مخصصة")
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // This empty item has no height, but spacedBy still puts 10dp between it and the first
            // card, adding that much space at the top. The matching item at the end does the same
            // at the bottom.
            item {}

            // Keys must be unique in a LazyColumn, so two currencies with the same raw code would
            // fail here. The key is the code as stored, while every check below uses the
            // upper-cased form.
            items(currencies, key = { it.code }) { currency ->
                val code = currency.code.uppercase(Locale.US)
                // System status only adds a label. System currencies can still be hidden under the
                // same rule as any other currency.
                val isSystem = DefaultCurrencies.isSystemCode(code)
                val isHidden = code in hiddenCurrencies
                // The last visible currency can't be hidden
                val canHide = !isHidden && visibleCount > 1

                Card(
                    onClick = { viewModel.setDefaultCurrency(code) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = if (isHidden) {
                            // A hidden row is drawn on a translucent surfaceVariant so it stands
                            // apart from visible rows, which use the plain surface colour.
                            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
                        } else {
                            MaterialTheme.colorScheme.surface
                        }
                    )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.weight(1f)
                        ) {
                            Icon(Icons.Default.CurrencyExchange, null, tint = MaterialTheme.colorScheme.primary)
                            Column {
                                Text(currency.name)
                                Text(
                                    code,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                                if (isSystem) {
                                    Text(
                                        text = "عملة أساسية",
                                        style = MaterialTheme.typography.labelSmall,
                                        color = MaterialTheme.colorScheme.primary
                                    )
                                }
                                if (isHidden) {
                                    Text(
                                        text = "مخفية من القوائم (البيانات القديمة تبقى محفوظة)",
                                        style = MaterialTheme.typography.labelSmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                        }

                        // Showing a hidden currency is always allowed. Hiding is allowed only
                        // under canHide, so a row that is visible while visibleCount is 1 gets a
                        // disabled button.
                        val actionLabel = if (isHidden) "إظهار العملة" else "إخفاء العملة"
                        val actionColor = if (isHidden) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.error
                        val actionEnabled = isHidden || canHide

                        // The click handler looks at isHidden from this composition. After the
                        // view model updates the hidden set, the row recomposes and the same
                        // button switches to the opposite action.
                        IconButton(
                            onClick = {
                                if (isHidden) {
                                    viewModel.toggleCurrencyVisibility(code, visible = true)
                                } else {
                                    viewModel.toggleCurrencyVisibility(code, visible = false)
                                }
                            },
                            enabled = actionEnabled,
                            modifier = Modifier.semantics { contentDescription = actionLabel }
                        ) {
                            Icon(
                                if (isHidden) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                                contentDescription = actionLabel,
                                tint = if (actionEnabled) actionColor else MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }

            item {}
        }
    }

    // The dialog sits outside the Scaffold and is in composition only while this flag is true.
    // Confirming calls addCurrency and closes the dialog right away, without waiting for any
    // result.
    if (showAddCurrencyDialog) {
        AddCurrencyDialog(
            onDismiss = { showAddCurrencyDialog = false },
            onConfirm = { code, name ->
                viewModel.addCurrency(code, name)
                showAddCurrencyDialog = false
            }
        )
    }
}

/**
 * Collects a currency code and a name, and enables confirm only when both pass the checks computed
 * on each recomposition. On confirm it reports the trimmed values; on dismiss or cancel it only
 * calls onDismiss.
 */
@Composable
private fun AddCurrencyDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, String) -> Unit
) {
    // These fields are remembered inside the dialog. Since the dialog leaves composition when it
    // closes, each opening starts with empty fields.
    var code by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    val normalizedCode = code.trim()
    // The code must be 2 to 6 characters after trimming, and the name must contain a non-space
    // character. For example, " AB" trims to "AB" of length 2 and passes, while "A" fails.
    val isFormValid = normalizedCode.length in 2..6 && name.trim().isNotBlank()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onConfirm(code.trim(), name.trim()) },
                enabled = isFormValid
            ) {
                Text("إضافة")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("إلغاء")
            }
        },
        title = { Text("إضافة عملة مخصصة") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "ستتم إضافة العملة ومزامنتها تلقائياً مع الشاشة الرئيسية.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it.uppercase(Locale.US).take(6) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("رمز العملة") },
                    placeholder = { Text("مثال: XYZ") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("الاسم بالعربية") },
                    placeholder = { Text("مثال: دينار مخصص") },
                    singleLine = true
                )
            }
        }
    )
}
