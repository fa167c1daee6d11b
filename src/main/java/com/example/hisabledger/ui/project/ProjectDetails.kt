/*
 * One project: its financial summary and edit, then tabs for materials (suppliers, purchases,
 * returns), workers (workers, contractors, work logs), payments, petty cash, funding (partners)
 * and phases. Every record is added through a dialog, deleted after a confirmation, and the
 * reports are written as PDF and shared.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.PhaseCostSummary
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectStatus
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.domain.usecase.project.allocateSupplierPaymentsToPurchases
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.ui.statement.PdfPrintUtils
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.formatDate
import com.example.hisabledger.util.parseAmount
import java.io.File
import kotlinx.coroutines.launch

/**
 * Workers take these colours in turn by list index modulo four, so the fifth worker (index 4)
 * reuses the first colour.
 */
private val avatarColors = listOf(Color(0xFF2563EB), Color(0xFF16A34A), Color(0xFFD97706), Color(0xFF9333EA))

/**
 * Owns one form-dialog slot and one pending delete for every tab, and passes each tab lambdas that
 * fill them; opening a dialog replaces whatever was in the slot. Both are drawn after the Scaffold
 * so they sit over the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectDetailsScreen(navController: NavController, viewModel: ProjectDetailsViewModel = hiltViewModel()) {
    val project by viewModel.project.collectAsState()
    val summary by viewModel.financialSummary.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Only the tab index is saved across recreation; the open dialog, pending delete and export
    // flag are plain remembered state and reset.
    var tab by rememberSaveable { mutableStateOf(0) }
    // The slot holds a composable lambda rather than a dialog type, so any tab can open any form;
    // setting it to null closes it.
    var dialog by remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
    var pendingDelete by remember { mutableStateOf<PendingDelete?>(null) }
    var exporting by remember { mutableStateOf(false) }
    val close = { dialog = null }
    // Resolved here because askDelete runs inside click handlers, where stringResource cannot be
    // called.
    val deleteTitle = stringResource(R.string.delete)
    val askDelete = { message: String, action: () -> Unit -> pendingDelete = PendingDelete(deleteTitle, message, action) }
    // Runs the writer in a scope tied to this screen and shares the file only when the writer
    // returns non-null. The finally block clears the progress flag whether write returns or
    // throws. The trailing Unit makes the lambda return Unit instead of the launched Job.
    val export = { write: suspend () -> File? ->
        scope.launch {
            exporting = true
            val file = try { write() } finally { exporting = false }
            file?.let { PdfPrintUtils.sharePdf(context, it) }
        }
        Unit
    }
    // Empty until the project loads, so amounts first show with no currency suffix.
    val currency = project?.currency.orEmpty()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(project?.name.orEmpty()) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    IconButton(onClick = { dialog = { ProjectEditDialog(viewModel, close) } }) {
                        Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit))
                    }
                    IconButton(onClick = { export { viewModel.exportFullReportPdf(context) } }) {
                        Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.export_project_report))
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (exporting) Text(stringResource(R.string.generating_pdf_progress), Modifier.padding(horizontal = 16.dp))
            // This order must match the indexes in the when block below: 0 overview through 6
            // phases.
            val tabs = listOf(
                R.string.tab_overview, R.string.tab_materials, R.string.tab_workers, R.string.payments,
                R.string.tab_petty_cash, R.string.tab_funding, R.string.tab_phases
            )
            ScrollableTabRow(selectedTabIndex = tab) {
                tabs.forEachIndexed { index, title ->
                    Tab(selected = tab == index, onClick = { tab = index }, text = { Text(stringResource(title)) })
                }
            }
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The else branch covers index 6 (phases) and any other value.
                when (tab) {
                    0 -> SummaryTab(viewModel, currency)
                    1 -> MaterialsTab(viewModel, currency, { dialog = it }, close, askDelete, export)
                    2 -> WorkersTab(viewModel, currency, { dialog = it }, close, askDelete, export)
                    3 -> PaymentsTab(viewModel, currency, { dialog = it }, close, askDelete)
                    4 -> PettyCashTab(viewModel, currency, { dialog = it }, close, askDelete)
                    5 -> FundingTab(viewModel, currency, summary, { dialog = it }, close, askDelete)
                    else -> PhasesTab(viewModel, currency, { dialog = it }, close, askDelete)
                }
            }
        }
    }
    // The pending-delete confirmation is composed after the form dialog, so it is drawn over it;
    // its dismiss callback only clears the pending delete.
    dialog?.invoke()
    pendingDelete?.let { ConfirmDeleteDialog(it) { pendingDelete = null } }
}

/**
 * A tab hands one of its dialogs to this function to put it into the screen's single slot.
 */
private typealias ShowDialog = (@Composable () -> Unit) -> Unit
/**
 * Takes the confirmation message and the delete action to run once the user confirms.
 */
private typealias AskDelete = (String, () -> Unit) -> Unit

@Composable
private fun SummaryLine(label: String, value: Double, currency: String, color: Color = Color.Unspecified) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f))
        Text("${formatAmount(value)} $currency", fontWeight = FontWeight.SemiBold, color = color)
    }
}

@Composable
private fun RecordRow(title: String, subtitle: String, onEdit: (() -> Unit)?, onDelete: () -> Unit, extra: @Composable ColumnScope.() -> Unit = {}) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
                extra()
            }
            if (onEdit != null) IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit)) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete)) }
        }
    }
}

@Composable
private fun Heading(text: Int) = Text(stringResource(text), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)

@Composable
private fun ColumnScope.SummaryTab(viewModel: ProjectDetailsViewModel, currency: String) {
    val s by viewModel.financialSummary.collectAsState()
    val project by viewModel.project.collectAsState()
    // The description line is shown only when it is not blank.
    project?.description?.takeIf { it.isNotBlank() }?.let { Text(it) }
    // The stored status string is shown as it is, not the translated label used in the edit
    // dialog.
    Text("${stringResource(R.string.project_status)}: ${project?.status.orEmpty()}")
    SummaryLine(stringResource(R.string.project_budget), s.totalBudget, currency)
    SummaryLine(stringResource(R.string.purchases), s.netMaterialsCost, currency)
    SummaryLine(stringResource(R.string.daily_wage), s.totalLaborWages, currency)
    SummaryLine(stringResource(R.string.contractor), s.totalContractorCosts, currency)
    SummaryLine(stringResource(R.string.tab_petty_cash), s.totalPettyCash, currency)
    SummaryLine(stringResource(R.string.executed_cost), s.totalExecutedCost, currency)
    SummaryLine(stringResource(R.string.cash_paid), s.totalCashPaid, currency, Color(0xFF16A34A))
    SummaryLine(stringResource(R.string.remaining_debt), s.totalOutstandingLiabilities, currency, Color(0xFFDC2626))
    SummaryLine(stringResource(R.string.tab_funding), s.totalFundingReceived, currency)
    SummaryLine(stringResource(R.string.fund_balance), s.remainingFundBalance, currency)
    // The percentage is turned into a fraction and clamped, so 125% fills the bar and a negative
    // value leaves it empty; the text below still shows the unclamped 125.0.
    LinearProgressIndicator(
        progress = ProgressValue((s.budgetConsumptionPercentage / 100.0).toFloat().coerceIn(0f, 1f)),
        modifier = Modifier.fillMaxWidth()
    )
    // String.format uses the default locale, so the decimal separator follows the device.
    Text("${stringResource(R.string.budget_consumption)}: ${"%.1f".format(s.budgetConsumptionPercentage)}%")
}

@Composable
private fun ColumnScope.MaterialsTab(
    viewModel: ProjectDetailsViewModel, currency: String, show: ShowDialog, close: () -> Unit, askDelete: AskDelete,
    export: (suspend () -> File?) -> Unit
) {
    val context = LocalContext.current
    val suppliers by viewModel.suppliers.collectAsState()
    val purchases by viewModel.purchases.collectAsState()
    val returns by viewModel.returns.collectAsState()
    val payments by viewModel.payments.collectAsState()
    // Supplier payments and returns are spread over purchases again only when one of the three
    // lists changes; the result is looked up by purchase id.
    val allocations = remember(purchases, payments, returns) { allocateSupplierPaymentsToPurchases(purchases, payments, returns) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilledTonalButton(onClick = { show { PurchaseDialog(viewModel, close) } }) { Text(stringResource(R.string.add_material_purchase)) }
        FilledTonalButton(onClick = { show { ReturnDialog(viewModel, close) } }) { Text(stringResource(R.string.add_material_return)) }
    }
    Heading(R.string.supplier)
    suppliers.forEach { sup ->
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(sup.supplierName, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = { show { SupplierEditDialog(viewModel, sup.contactId, sup.supplierName, sup.phone, close) } }) {
                        Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit_contact))
                    }
                    IconButton(onClick = { export { viewModel.exportSupplierStatementPdf(context, sup.contactId) } }) {
                        Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.export_supplier_statement))
                    }
                    // The confirmation message is the supplier's name, and deletion goes by
                    // contact id.
                    IconButton(onClick = { askDelete(sup.supplierName) { viewModel.deleteSupplierMember(sup.contactId) } }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                }
                SummaryLine(stringResource(R.string.purchases), sup.netPurchased, currency)
                SummaryLine(stringResource(R.string.paid_amount), sup.totalPaid, currency)
                SummaryLine(stringResource(R.string.remaining_debt), sup.remainingDebt, currency)
                // The 0.0001 limit treats tiny rounding leftovers as settled, as with sales
                // remaining amounts.
                DebtStatusLabel(hasDebt = sup.remainingDebt > 0.0001)
            }
        }
    }
    Heading(R.string.purchases)
    purchases.forEach { p ->
        val allocation = allocations[p.id]
        RecordRow(
            p.itemName,
            "${p.quantity} ${p.unit} × ${formatAmount(p.unitPrice)} = ${formatAmount(p.totalAmount)} $currency · ${formatDate(p.date)}",
            { show { PurchaseDialog(viewModel, close, p) } }, { askDelete(p.itemName) { viewModel.deletePurchase(p.id) } }
        ) {
            // A purchase with no allocation entry shows no paid or remaining line and no debt
            // label.
            if (allocation != null) {
                Text("${stringResource(R.string.paid_amount)}: ${formatAmount(allocation.effectivePaid)} · ${stringResource(R.string.remaining_amount)}: ${formatAmount(allocation.effectiveRemaining)}")
                DebtStatusLabel(hasDebt = !allocation.isFullySettled)
            }
        }
    }
    // The returns list reuses the add-return string as its heading.
    Heading(R.string.add_material_return)
    returns.forEach { r ->
        RecordRow(
            r.itemName, "${r.quantity} × ${formatAmount(r.unitPrice)} = ${formatAmount(r.totalAmount)} $currency · ${formatDate(r.date)}",
            { show { ReturnDialog(viewModel, close, r) } }, { askDelete(r.itemName) { viewModel.deleteReturn(r.id) } }
        )
    }
}

@Composable
private fun ColumnScope.WorkersTab(
    viewModel: ProjectDetailsViewModel, currency: String, show: ShowDialog, close: () -> Unit, askDelete: AskDelete,
    export: (suspend () -> File?) -> Unit
) {
    val context = LocalContext.current
    val workers by viewModel.workers.collectAsState()
    val contractors by viewModel.contractors.collectAsState()
    val workLogs by viewModel.workLogs.collectAsState()
    val contacts by viewModel.contacts.collectAsState()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null contact id makes the dialog show a contact picker, and an amount of 0.0 leaves
        // the amount field empty.
        FilledTonalButton(onClick = { show { MemberDialog(viewModel, R.string.daily_worker, null, 0.0, close, viewModel::addWorkerMember) } }) {
            Text(stringResource(R.string.daily_worker))
        }
        FilledTonalButton(onClick = { show { MemberDialog(viewModel, R.string.contractor, null, 0.0, close, viewModel::addContractorMember) } }) {
            Text(stringResource(R.string.contractor))
        }
    }
    workers.forEachIndexed { index, worker ->
        Card(Modifier.fillMaxWidth()) {
            // The helper returns a function that runs in this card's ColumnScope through (this);
            // its callbacks reuse the worker's contact id and wage for the dialogs they open.
            WorkerCardContent(
                avatarColor = avatarColors[index % avatarColors.size],
                worker = worker,
                currency = currency,
                onEditWorkerWage = { w -> show { MemberDialog(viewModel, R.string.daily_wage, w.contactId, w.dailyWageRate, close, viewModel::updateWorkerMemberWage) } },
                onExportWorkerPdf = { export { viewModel.exportWorkerClearancePdf(context, worker.contactId) } },
                onDeleteWorker = { name -> askDelete(name) { viewModel.deleteWorkerMember(worker.contactId) } },
                onAddWorkLogForWorker = { show { WorkLogDialog(viewModel, null, worker.contactId, worker.dailyWageRate, close) } },
                onAddPaymentForWorker = { show { PaymentDialog(viewModel, null, worker.contactId, close) } }
            )(this)
        }
    }
    contractors.forEach { c ->
        RecordRow(
            c.contractorName,
            "${stringResource(R.string.contract_amount)}: ${formatAmount(c.contractAmount)} · ${stringResource(R.string.paid_amount)}: ${formatAmount(c.totalPaid)} · ${stringResource(R.string.remaining_amount)}: ${formatAmount(c.remainingBalance)} $currency",
            ContractorEditAction({ show { MemberDialog(viewModel, R.string.contract_amount, it.contactId, it.contractAmount, close, viewModel::updateContractorAmount) } }, c),
            ContractorDeleteAction({ id -> askDelete(c.contractorName) { viewModel.deleteContractorMember(id) } }, c)
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Heading(R.string.add_worker_log)
        // A log added here starts with no worker and a wage of 0, so the worker must be picked and
        // the wage typed.
        TextButton(onClick = { show { WorkLogDialog(viewModel, null, "", 0.0, close) } }) { Text("+") }
    }
    workLogs.forEach { log ->
        Card(Modifier.fillMaxWidth()) {
            WorkLogCardContent(
                workerName = contacts.firstOrNull { it.id == log.workerContactId }?.name.orEmpty(),
                log = log,
                currency = currency,
                onEditWorkLog = { show { WorkLogDialog(viewModel, it, it.workerContactId, it.dailyWageRate, close) } },
                onDeleteWorkLog = { id -> askDelete(formatDate(log.date)) { viewModel.deleteWorkLog(id) } }
            )
        }
    }
}

@Composable
private fun ColumnScope.PaymentsTab(viewModel: ProjectDetailsViewModel, currency: String, show: ShowDialog, close: () -> Unit, askDelete: AskDelete) {
    val payments by viewModel.payments.collectAsState()
    val contacts by viewModel.contacts.collectAsState()
    FilledTonalButton(onClick = { show { PaymentDialog(viewModel, null, "", close) } }) { Text(stringResource(R.string.add_payment_advance)) }
    payments.forEach { pay ->
        val name = contacts.firstOrNull { it.id == pay.contactId }?.name.orEmpty()
        RecordRow(
            "$name: ${formatAmount(pay.amount)} $currency", "${formatDate(pay.date)} ${pay.notes.orEmpty()}",
            PaymentEditAction({ show { PaymentDialog(viewModel, it, it.contactId, close) } }, pay),
            { askDelete(name) { viewModel.deletePayment(pay.id) } }
        )
    }
}

@Composable
private fun ColumnScope.PettyCashTab(viewModel: ProjectDetailsViewModel, currency: String, show: ShowDialog, close: () -> Unit, askDelete: AskDelete) {
    val pettyCash by viewModel.pettyCashList.collectAsState()
    FilledTonalButton(onClick = { show { PettyCashDialog(viewModel, close) } }) { Text(stringResource(R.string.add_petty_cash)) }
    pettyCash.forEach { pc ->
        RecordRow(
            "${pc.title}: ${formatAmount(pc.amount)} $currency", "${pc.category} · ${formatDate(pc.date)}",
            { show { PettyCashDialog(viewModel, close, pc) } }, { askDelete(pc.title) { viewModel.deletePettyCash(pc.id) } }
        )
    }
}

@Composable
private fun ColumnScope.FundingTab(
    viewModel: ProjectDetailsViewModel, currency: String, summary: com.example.hisabledger.domain.model.project.ProjectFinancialSummary,
    show: ShowDialog, close: () -> Unit, askDelete: AskDelete
) {
    val fundings by viewModel.fundings.collectAsState()
    val partners by viewModel.partners.collectAsState()
    FundingTabCardContent(summary, currency)
    FilledTonalButton(onClick = { show { FundingDialog(viewModel, close) } }) { Text(stringResource(R.string.add_funding)) }
    partners.forEach { p ->
        Text("${p.partnerName} · ${stringResource(R.string.partner_share)}: ${p.sharePercent}% · ${formatAmount(p.totalContributed)} $currency")
    }
    fundings.forEach { f ->
        val name = partners.firstOrNull { it.contactId == f.partnerContactId }?.partnerName ?: stringResource(R.string.partner)
        RecordRow(
            "$name: ${formatAmount(f.amount)} $currency", "${formatDate(f.date)} ${f.notes.orEmpty()}",
            { show { FundingDialog(viewModel, close, f) } }, { askDelete(name) { viewModel.deleteFunding(f.id) } }
        )
    }
}

@Composable
private fun ColumnScope.PhasesTab(viewModel: ProjectDetailsViewModel, currency: String, show: ShowDialog, close: () -> Unit, askDelete: AskDelete) {
    val phases by viewModel.phases.collectAsState()
    // Resolved once in composition, because askDelete runs in a click handler; every phase uses
    // the same confirmation text.
    val confirmText = stringResource(R.string.delete_phase_confirm)
    FilledTonalButton(onClick = { show { PhaseDialog(viewModel, null, close) } }) { Text(stringResource(R.string.add_phase)) }
    phases.forEach { phase ->
        RecordRow(
            phase.phaseName,
            "${stringResource(R.string.project_budget)}: ${formatAmount(phase.estimatedBudget)} · ${stringResource(R.string.executed_cost)}: ${formatAmount(phase.executedCost)} $currency",
            { show { PhaseDialog(viewModel, phase, close) } },
            { askDelete(confirmText) { viewModel.deletePhase(phase.phaseId) } }
        ) {
            // The whole row toggles completion; the checkbox has no handler of its own, so taps on
            // it reach the row instead of being consumed.
            Row(Modifier.clickable { viewModel.togglePhaseCompletion(phase) }, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = phase.isCompleted, onCheckedChange = null)
                Text(stringResource(if (phase.isCompleted) R.string.completed else R.string.mark_as_completed))
            }
        }
    }
}

// ======================= DIALOGS =======================

/** Adds a purchase, or edits [purchase] when it is given. */
@Composable
private fun PurchaseDialog(viewModel: ProjectDetailsViewModel, close: () -> Unit, purchase: MaterialPurchase? = null) {
    val contacts by viewModel.contacts.collectAsState()
    val phases by viewModel.phases.collectAsState()
    // Each field starts from the purchase being edited, or empty for a new one; the values are
    // taken when first remembered and not refilled later.
    val supplierId = remember { mutableStateOf(purchase?.supplierContactId.orEmpty()) }
    val item = remember { mutableStateOf(purchase?.itemName.orEmpty()) }
    val qty = remember { mutableStateOf(purchase?.quantity?.toString().orEmpty()) }
    val unit = remember { mutableStateOf(purchase?.unit.orEmpty()) }
    val price = remember { mutableStateOf(purchase?.unitPrice?.toString().orEmpty()) }
    val paid = remember { mutableStateOf(purchase?.paidAmount?.toString().orEmpty()) }
    val notes = remember { mutableStateOf(purchase?.notes.orEmpty()) }
    // The debt-sync choice is not stored on the record and starts checked each time the dialog
    // opens.
    val syncDebt = remember { mutableStateOf(true) }
    // A phase id of 0 means no phase and becomes null on save through takeIf { it > 0 }.
    val phaseId = remember { mutableLongStateOf(purchase?.phaseId ?: 0L) }
    val dateMillis = remember { mutableLongStateOf(purchase?.date ?: System.currentTimeMillis()) }
    // A due date of 0 means none and is saved as null.
    val dueDateMillis = remember { mutableLongStateOf(purchase?.dueDate ?: 0L) }
    val attachmentUri = remember { mutableStateOf(purchase?.attachmentUri.orEmpty()) }
    FormDialog(stringResource(if (purchase == null) R.string.add_material_purchase else R.string.edit), close, confirm = {
        AddMaterialPurchaseDialogContent(
            parseAmount(qty.value) ?: 0.0,
            { sup, name, q, u, unitPrice, paidAmount, date, due, note, sync, phase, attachment ->
                if (purchase == null) viewModel.addMaterialPurchase(
                    sup, name, q, u, unitPrice, paidAmount, date, due.takeIf { it > 0 }, note.ifBlank { null }, sync,
                    phase.takeIf { it > 0 }, attachment.ifBlank { null }
                ) else viewModel.updateMaterialPurchase(
                    purchase.copy(
                        supplierContactId = sup, itemName = name.trim(), quantity = q, unit = u.trim(), unitPrice = unitPrice, paidAmount = paidAmount,
                        date = date, dueDate = due.takeIf { it > 0 }, notes = note.ifBlank { null }, phaseId = phase.takeIf { it > 0 },
                        attachmentUri = attachment.ifBlank { null }
                    ), sync
                )
                // Clearing the screen's dialog slot after saving closes this form.
                close()
            },
            parseAmount(price.value) ?: 0.0, parseAmount(paid.value) ?: 0.0,
            supplierId, item, unit, dateMillis, dueDateMillis, notes, syncDebt, phaseId, attachmentUri
        )()
    }) {
        ContactField(stringResource(R.string.supplier), contacts, supplierId, viewModel)
        TextInput(R.string.item_name, item)
        TextInput(R.string.product_stock_quantity, qty)
        TextInput(R.string.product_unit, unit)
        TextInput(R.string.unit_price, price)
        TextInput(R.string.paid_amount, paid)
        TextInput(R.string.notes_optional_label, notes)
        SyncDebtBox(syncDebt)
        PhaseField(phases, phaseId)
    }
}

@Composable
private fun SyncDebtBox(syncDebt: MutableState<Boolean>) = Row(verticalAlignment = Alignment.CenterVertically) {
    Checkbox(checked = syncDebt.value, onCheckedChange = { syncDebt.value = it })
    Text(stringResource(R.string.debt_label))
}

/** Adds a return, or edits [returnItem] when it is given. */
@Composable
private fun ReturnDialog(viewModel: ProjectDetailsViewModel, close: () -> Unit, returnItem: MaterialReturn? = null) {
    // The supplier choice is limited to the project's existing suppliers, unlike the purchase
    // form, which picks from all contacts.
    val suppliers by viewModel.suppliers.collectAsState()
    val phases by viewModel.phases.collectAsState()
    val supplierId = remember { mutableStateOf(returnItem?.supplierContactId.orEmpty()) }
    val item = remember { mutableStateOf(returnItem?.itemName.orEmpty()) }
    val qty = remember { mutableStateOf(returnItem?.quantity?.toString().orEmpty()) }
    val price = remember { mutableStateOf(returnItem?.unitPrice?.toString().orEmpty()) }
    val notes = remember { mutableStateOf(returnItem?.notes.orEmpty()) }
    val syncDebt = remember { mutableStateOf(true) }
    val phaseId = remember { mutableLongStateOf(returnItem?.phaseId ?: 0L) }
    val dateMillis = remember { mutableLongStateOf(returnItem?.date ?: System.currentTimeMillis()) }
    // Unlike the purchase form, the return content gets the raw quantity and price text states
    // instead of parsed numbers.
    FormDialog(stringResource(if (returnItem == null) R.string.add_material_return else R.string.edit), close, confirm = {
        AddMaterialReturnDialogContent(
            { sup, name, q, unitPrice, date, note, sync, phase ->
                if (returnItem == null) viewModel.addMaterialReturn(sup, name, q, unitPrice, date, note.ifBlank { null }, sync, phase.takeIf { it > 0 })
                else viewModel.updateMaterialReturn(
                    returnItem.copy(
                        supplierContactId = sup, itemName = name.trim(), quantity = q, unitPrice = unitPrice, date = date,
                        notes = note.ifBlank { null }, phaseId = phase.takeIf { it > 0 }
                    ), sync
                )
                close()
            },
            qty, price, supplierId, item, dateMillis, notes, syncDebt, phaseId
        )()
    }) {
        ChoiceField(stringResource(R.string.supplier), suppliers.map { it.contactId to it.supplierName }, supplierId.value) { supplierId.value = it }
        TextInput(R.string.item_name, item)
        TextInput(R.string.product_stock_quantity, qty)
        TextInput(R.string.unit_price, price)
        TextInput(R.string.notes_optional_label, notes)
        SyncDebtBox(syncDebt)
        PhaseField(phases, phaseId)
    }
}

/** Adds a work log, or edits [log] when it is given. */
@Composable
private fun WorkLogDialog(viewModel: ProjectDetailsViewModel, log: WorkerWorkLog?, workerContactId: String, wage: Double, close: () -> Unit) {
    val contacts by viewModel.contacts.collectAsState()
    val phases by viewModel.phases.collectAsState()
    val workerId = remember { mutableStateOf(workerContactId) }
    // A new log starts at one day; an edited one shows its stored count.
    val days = remember { mutableStateOf(log?.daysCount?.toString() ?: "1") }
    // A wage of 0 or less leaves the field empty; for an edit, the caller passes the log's own
    // rate.
    val wageStr = remember { mutableStateOf(if (wage > 0) wage.toString() else "") }
    val notes = remember { mutableStateOf(log?.notes.orEmpty()) }
    val phaseId = remember { mutableLongStateOf(log?.phaseId ?: 0L) }
    val dateMillis = remember { mutableLongStateOf(log?.date ?: System.currentTimeMillis()) }
    // New logs and edits use different confirm bodies; the edit body hands the changed log to
    // updateWorkLog and then closes.
    FormDialog(stringResource(if (log == null) R.string.add_worker_log else R.string.edit), close, confirm = {
        if (log == null) {
            AddWorkLogDialogContent(
                { worker, d, rate, date, note, phase ->
                    viewModel.addWorkLog(worker, d, rate, date, note, phase.takeIf { it > 0 })
                    close()
                },
                days, wageStr, workerId, dateMillis, notes, phaseId
            )()
        } else {
            EditWorkLogDialogBody(log, { viewModel.updateWorkLog(it); close() }, days, wageStr, workerId, dateMillis, phaseId, notes)
        }
    }) {
        ContactField(stringResource(R.string.daily_worker), contacts, workerId, viewModel)
        TextInput(R.string.days_count, days)
        TextInput(R.string.daily_wage, wageStr)
        TextInput(R.string.notes_optional_label, notes)
        PhaseField(phases, phaseId)
    }
}

/** Adds a payment to a supplier, worker or contractor, or edits [payment] when it is given. */
@Composable
private fun PaymentDialog(viewModel: ProjectDetailsViewModel, payment: ProjectPayment?, contactId: String, close: () -> Unit) {
    val contacts by viewModel.contacts.collectAsState()
    val payee = remember { mutableStateOf(contactId) }
    val amount = remember { mutableStateOf(payment?.amount?.toString().orEmpty()) }
    val notes = remember { mutableStateOf(payment?.notes.orEmpty()) }
    val syncDebt = remember { mutableStateOf(true) }
    // Parsed on every recomposition, so the save button turns on as soon as the text is a positive
    // amount and a payee is set.
    val value = parseAmount(amount.value) ?: 0.0
    // The title is the add string even when an existing payment is edited.
    FormDialog(stringResource(R.string.add_payment_advance), close, confirm = {
        TextButton(enabled = payee.value.isNotBlank() && value > 0, onClick = {
            if (payment == null) viewModel.addPayment(payee.value, value, System.currentTimeMillis(), notes.value.ifBlank { null }, syncDebt.value)
            else viewModel.updatePayment(payment.copy(contactId = payee.value, amount = value, notes = notes.value.ifBlank { null }), syncDebt.value)
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        ContactField(stringResource(R.string.contact), contacts, payee, viewModel)
        TextInput(R.string.amount, amount)
        TextInput(R.string.notes_optional_label, notes)
        SyncDebtBox(syncDebt)
    }
}

/** Adds a petty cash expense, or edits [expense] when it is given. */
@Composable
private fun PettyCashDialog(viewModel: ProjectDetailsViewModel, close: () -> Unit, expense: ProjectPettyCash? = null) {
    val phases by viewModel.phases.collectAsState()
    val title = remember { mutableStateOf(expense?.title.orEmpty()) }
    // Category is free text and defaults to GENERAL for a new expense.
    val category = remember { mutableStateOf(expense?.category ?: "GENERAL") }
    val amount = remember { mutableStateOf(expense?.amount?.toString().orEmpty()) }
    val phaseId = remember { mutableLongStateOf(expense?.phaseId ?: 0L) }
    val value = parseAmount(amount.value) ?: 0.0
    FormDialog(stringResource(if (expense == null) R.string.add_petty_cash else R.string.edit), close, confirm = {
        TextButton(enabled = title.value.isNotBlank() && value > 0, onClick = {
            if (expense == null) viewModel.addPettyCash(title.value, category.value, value, System.currentTimeMillis(), phaseId.value.takeIf { it > 0 })
            else viewModel.updatePettyCash(expense.copy(title = title.value, category = category.value, amount = value, phaseId = phaseId.value.takeIf { it > 0 }))
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        TextInput(R.string.title, title)
        TextInput(R.string.product_category, category)
        TextInput(R.string.amount, amount)
        PhaseField(phases, phaseId)
    }
}

/** Adds a funding, or edits [funding] when it is given. */
@Composable
private fun FundingDialog(viewModel: ProjectDetailsViewModel, close: () -> Unit, funding: ProjectFunding? = null) {
    val contacts by viewModel.contacts.collectAsState()
    val partnerId = remember { mutableStateOf(funding?.partnerContactId.orEmpty()) }
    val amount = remember { mutableStateOf(funding?.amount?.toString().orEmpty()) }
    val notes = remember { mutableStateOf(funding?.notes.orEmpty()) }
    val dateMillis = remember { mutableLongStateOf(funding?.date ?: System.currentTimeMillis()) }
    FormDialog(stringResource(if (funding == null) R.string.add_funding else R.string.edit), close, confirm = {
        AddFundingDialogContent(
            { partner, value, date, note ->
                if (funding == null) viewModel.addFunding(partner, value, date, note.ifBlank { null })
                else viewModel.updateFunding(funding.copy(partnerContactId = partner.ifBlank { null }, amount = value, date = date, notes = note.ifBlank { null }))
                close()
            },
            amount, partnerId, dateMillis, notes
        )()
    }) {
        ContactField(stringResource(R.string.partner), contacts, partnerId, viewModel)
        TextInput(R.string.amount, amount)
        TextInput(R.string.notes_optional_label, notes)
    }
}

/** Adds a phase, or edits [phase] when it is given. */
@Composable
private fun PhaseDialog(viewModel: ProjectDetailsViewModel, phase: PhaseCostSummary?, close: () -> Unit) {
    val name = remember { mutableStateOf(phase?.phaseName.orEmpty()) }
    val budget = remember { mutableStateOf(phase?.estimatedBudget?.toString().orEmpty()) }
    FormDialog(stringResource(if (phase == null) R.string.add_phase else R.string.edit_phase), close, confirm = {
        TextButton(enabled = name.value.isNotBlank(), onClick = {
            val value = parseAmount(budget.value) ?: 0.0
            if (phase == null) viewModel.addPhase(name.value, value)
            else viewModel.updatePhase(phase.phaseId, name.value, value, phase.isCompleted)
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        TextInput(R.string.name, name)
        TextInput(R.string.project_budget, budget)
    }
}

/**
 * A worker or contractor and its amount (daily wage or contract): a new member picks its contact,
 * an existing one ([contactId] given) changes only the amount.
 */
@Composable
private fun MemberDialog(
    viewModel: ProjectDetailsViewModel, title: Int, contactId: String?, amount: Double, close: () -> Unit,
    onSave: (String, Double) -> Unit
) {
    // Used for adding workers or contractors and for changing a wage or contract amount; onSave
    // receives the contact id and the parsed amount.
    val contacts by viewModel.contacts.collectAsState()
    val member = remember { mutableStateOf(contactId.orEmpty()) }
    val amountStr = remember { mutableStateOf(if (amount > 0) amount.toString() else "") }
    FormDialog(stringResource(title), close, confirm = {
        TextButton(enabled = member.value.isNotBlank(), onClick = {
            onSave(member.value, parseAmount(amountStr.value) ?: 0.0)
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        // The picker appears only for a new member; an existing one keeps its contact.
        if (contactId == null) ContactField(stringResource(R.string.contact), contacts, member, viewModel)
        TextInput(R.string.amount, amountStr)
    }
}

@Composable
private fun SupplierEditDialog(viewModel: ProjectDetailsViewModel, contactId: String, name: String, phone: String, close: () -> Unit) {
    // The fields start from the supplier's current name and phone; only the name must be
    // non-blank, so the phone may be cleared.
    val newName = remember { mutableStateOf(name) }
    val newPhone = remember { mutableStateOf(phone) }
    FormDialog(stringResource(R.string.edit_contact), close, confirm = {
        TextButton(enabled = newName.value.isNotBlank(), onClick = {
            viewModel.updateSupplierMember(contactId, newName.value, newPhone.value)
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        TextInput(R.string.name, newName)
        TextInput(R.string.phone, newPhone)
    }
}

@Composable
private fun ProjectEditDialog(viewModel: ProjectDetailsViewModel, close: () -> Unit) {
    // Draws nothing while the project is null, but the slot stays set, so the form appears once
    // the project arrives.
    val project = viewModel.project.collectAsState().value ?: return
    val name = remember { mutableStateOf(project.name) }
    val budget = remember { mutableStateOf(project.budget.toString()) }
    val status = remember { mutableStateOf(project.status) }
    val description = remember { mutableStateOf(project.description.orEmpty()) }
    // The keys are the enum constant names that get stored, and the values are the translated
    // labels the choice field shows.
    val statusNames = mapOf(
        ProjectStatus.ACTIVE.name to stringResource(R.string.active),
        ProjectStatus.COMPLETED.name to stringResource(R.string.completed),
        ProjectStatus.PAUSED.name to stringResource(R.string.paused)
    )
    FormDialog(stringResource(R.string.edit), close, confirm = {
        TextButton(enabled = name.value.isNotBlank(), onClick = {
            viewModel.updateProjectDetails(name.value, parseAmount(budget.value) ?: 0.0, status.value, description.value.ifBlank { null })
            close()
        }) { Text(stringResource(R.string.save)) }
    }) {
        TextInput(R.string.project_name, name)
        TextInput(R.string.project_budget, budget)
        ChoiceField(stringResource(R.string.project_status), statusNames.toList(), status.value) { status.value = it }
        TextInput(R.string.project_description, description)
    }
}
