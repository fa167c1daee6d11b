/*
 * Backs the detail screen for one project. It reads the project id from the navigation arguments
 * and loads the project, its financial, member and phase summaries, and its raw record lists into
 * StateFlows. It also exposes operations that write records through use cases or repositories.
 * Every write runs in viewModelScope and then awaits refreshSummaries, so the summary flows are
 * re-read after each change, while the per-record lists follow the repository's flows through the
 * collectors loadAllData starts. PDF exports build HTML from the values the flows currently hold
 * and pass it to PdfPrintUtils, so a report reflects whatever was last loaded.
 */
package com.example.hisabledger.ui.project

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.project.ContractorProjectSummary
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.PartnerProjectSummary
import com.example.hisabledger.domain.model.project.PhaseCostSummary
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFinancialSummary
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.model.project.SupplierProjectSummary
import com.example.hisabledger.domain.model.project.WorkerProjectSummary
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase
import com.example.hisabledger.domain.usecase.project.GetProjectMemberSummariesUseCase
import com.example.hisabledger.domain.usecase.project.ManageProjectPhasesUseCase
import com.example.hisabledger.domain.usecase.project.RecordMaterialPurchaseUseCase
import com.example.hisabledger.domain.usecase.project.RecordMaterialReturnUseCase
import com.example.hisabledger.domain.usecase.project.RecordPettyCashUseCase
import com.example.hisabledger.domain.usecase.project.RecordProjectFundingUseCase
import com.example.hisabledger.domain.usecase.project.RecordProjectPaymentUseCase
import com.example.hisabledger.domain.usecase.project.RecordWorkerWorkLogUseCase
import com.example.hisabledger.ui.statement.PdfPrintUtils
import com.example.hisabledger.util.PdfBrandSignature
import com.example.hisabledger.util.longArg
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds no storage logic of its own. It builds domain models from screen input, trims text fields,
 * and forwards them to the injected use cases or repositories. SavedStateHandle is used only to
 * read the project id.
 */
@HiltViewModel
class ProjectDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val projectRepository: ProjectRepository,
    internal val contactRepository: ContactRepository,
    private val summaryUseCase: GetProjectFinancialSummaryUseCase,
    private val memberSummariesUseCase: GetProjectMemberSummariesUseCase,
    private val purchaseUseCase: RecordMaterialPurchaseUseCase,
    private val returnUseCase: RecordMaterialReturnUseCase,
    private val workLogUseCase: RecordWorkerWorkLogUseCase,
    private val paymentUseCase: RecordProjectPaymentUseCase,
    private val pettyCashUseCase: RecordPettyCashUseCase,
    private val fundingUseCase: RecordProjectFundingUseCase,
    private val phasesUseCase: ManageProjectPhasesUseCase,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Read once at construction. loadAllData and refreshSummaries return early for zero or a
     * negative id, so such a value leaves every flow at its initial value.
     */
    val projectId: Long = savedStateHandle.longArg("projectId")

    /**
     * Stays active while collected and for 5000 ms after the last collector leaves, so a short gap
     * such as a configuration change does not restart the settings query. "DD/MM/YYYY" is exposed
     * until the repository emits.
     */
    val dateFormatPreference: StateFlow<String> = settingsRepository.getDateFormat()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = "DD/MM/YYYY"
        )

    /**
     * Stays null until getProjectById returns. updateProjectDetails and all three exports return
     * early while it is null.
     */
    private val _project = MutableStateFlow<Project?>(null)
    val project: StateFlow<Project?> = _project.asStateFlow()

    /**
     * Starts as a default-constructed summary, so observers always have a non-null value before
     * the use case returns.
     */
    private val _financialSummary = MutableStateFlow(ProjectFinancialSummary())
    val financialSummary: StateFlow<ProjectFinancialSummary> = _financialSummary.asStateFlow()

    /**
     * This list and the other raw record lists below start empty. They are assigned only by the
     * collectors loadAllData starts, not by refreshSummaries.
     */
    internal val _purchases = MutableStateFlow<List<MaterialPurchase>>(emptyList())
    val purchases: StateFlow<List<MaterialPurchase>> = _purchases.asStateFlow()

    internal val _returns = MutableStateFlow<List<MaterialReturn>>(emptyList())
    val returns: StateFlow<List<MaterialReturn>> = _returns.asStateFlow()

    internal val _workLogs = MutableStateFlow<List<WorkerWorkLog>>(emptyList())
    val workLogs: StateFlow<List<WorkerWorkLog>> = _workLogs.asStateFlow()

    internal val _payments = MutableStateFlow<List<ProjectPayment>>(emptyList())
    val payments: StateFlow<List<ProjectPayment>> = _payments.asStateFlow()

    internal val _pettyCashList = MutableStateFlow<List<ProjectPettyCash>>(emptyList())
    val pettyCashList: StateFlow<List<ProjectPettyCash>> = _pettyCashList.asStateFlow()

    internal val _fundings = MutableStateFlow<List<ProjectFunding>>(emptyList())
    val fundings: StateFlow<List<ProjectFunding>> = _fundings.asStateFlow()

    /**
     * Phase cost summaries come from memberSummariesUseCase rather than the raw phase table. The
     * phase methods below therefore reload the stored ProjectPhase by id when they need the full
     * record.
     */
    private val _phases = MutableStateFlow<List<PhaseCostSummary>>(emptyList())
    val phases: StateFlow<List<PhaseCostSummary>> = _phases.asStateFlow()

    /**
     * The supplier and worker summaries are also the lookup tables for the statement exports,
     * which search them by contactId.
     */
    private val _suppliers = MutableStateFlow<List<SupplierProjectSummary>>(emptyList())
    val suppliers: StateFlow<List<SupplierProjectSummary>> = _suppliers.asStateFlow()

    private val _workers = MutableStateFlow<List<WorkerProjectSummary>>(emptyList())
    val workers: StateFlow<List<WorkerProjectSummary>> = _workers.asStateFlow()

    private val _contractors = MutableStateFlow<List<ContractorProjectSummary>>(emptyList())
    val contractors: StateFlow<List<ContractorProjectSummary>> = _contractors.asStateFlow()

    private val _partners = MutableStateFlow<List<PartnerProjectSummary>>(emptyList())
    val partners: StateFlow<List<PartnerProjectSummary>> = _partners.asStateFlow()

    /**
     * The full contact list is shared with the same 5000 ms keep-alive as the date format. It
     * starts empty until the repository emits.
     */
    val contacts: StateFlow<List<Contact>> = contactRepository.getContacts()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private var loadJob: Job? = null

    /**
     * Loads everything once when the ViewModel is created. The screen can call loadAllData again
     * to reload.
     */
    init {
        loadAllData()
    }

    /**
     * The project is read first, then refreshSummaries is awaited, then six child coroutines collect
     * the record lists' flows concurrently. Each emission replaces its list and refreshes the
     * summaries, so the lists follow every later write. Cancelling viewModelScope cancels them all.
     */
    fun loadAllData() {
        if (projectId <= 0) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _project.value = projectRepository.getProjectById(projectId)
            refreshSummaries()
            launch { collectPurchases(this@ProjectDetailsViewModel) }
            launch { collectReturns(this@ProjectDetailsViewModel) }
            launch { collectWorkLogs(this@ProjectDetailsViewModel) }
            launch { collectPayments(this@ProjectDetailsViewModel) }
            launch { collectPettyCash(this@ProjectDetailsViewModel) }
            launch { collectFunding(this@ProjectDetailsViewModel) }
        }
    }

    /**
     * The six calls run one after another, and each flow is assigned as soon as its call returns.
     * An observer can therefore briefly see a new financial summary next to member lists that have
     * not been reloaded yet.
     */
    internal suspend fun refreshSummaries() {
        if (projectId <= 0) return
        _financialSummary.value = summaryUseCase(projectId)
        _suppliers.value = memberSummariesUseCase.getSuppliers(projectId)
        _workers.value = memberSummariesUseCase.getWorkers(projectId)
        _contractors.value = memberSummariesUseCase.getContractors(projectId)
        _partners.value = memberSummariesUseCase.getPartners(projectId)
        _phases.value = memberSummariesUseCase.getPhaseSummaries(projectId)
    }

    /**
     * Text fields are trimmed before storage; for example, "  Cement " is stored as "Cement".
     * syncDebt is passed unchanged to the use case, which decides how it is applied. phaseId and
     * attachmentUri default to null when the caller omits them.
     */
    fun addMaterialPurchase(
        supplierContactId: String,
        itemName: String,
        quantity: Double,
        unit: String,
        unitPrice: Double,
        paidAmount: Double,
        date: Long,
        dueDate: Long?,
        notes: String?,
        syncDebt: Boolean,
        phaseId: Long? = null,
        attachmentUri: String? = null
    ) {
        viewModelScope.launch {
            val purchase = MaterialPurchase(
                projectId = projectId,
                phaseId = phaseId,
                supplierContactId = supplierContactId,
                itemName = itemName.trim(),
                quantity = quantity,
                unit = unit.trim(),
                unitPrice = unitPrice,
                paidAmount = paidAmount,
                date = date,
                dueDate = dueDate,
                attachmentUri = attachmentUri,
                notes = notes?.trim()
            )
            // The write is awaited before the refresh, so the summaries read afterwards already
            // include this purchase.
            purchaseUseCase(purchase, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * Builds a return the same way as a purchase. A return carries no unit, paid amount, due date
     * or attachment, only quantity and unit price.
     */
    fun addMaterialReturn(
        supplierContactId: String,
        itemName: String,
        quantity: Double,
        unitPrice: Double,
        date: Long,
        notes: String?,
        syncDebt: Boolean,
        phaseId: Long? = null
    ) {
        viewModelScope.launch {
            val materialReturn = MaterialReturn(
                projectId = projectId,
                phaseId = phaseId,
                supplierContactId = supplierContactId,
                itemName = itemName.trim(),
                quantity = quantity,
                unitPrice = unitPrice,
                date = date,
                notes = notes?.trim()
            )
            returnUseCase(materialReturn, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * A work log has no syncDebt flag; the use case receives only the log. Only notes is trimmed,
     * because it is the only text field besides the contact id.
     */
    fun addWorkLog(
        workerContactId: String,
        daysCount: Double,
        dailyWageRate: Double,
        date: Long,
        notes: String?,
        phaseId: Long? = null
    ) {
        viewModelScope.launch {
            val log = WorkerWorkLog(
                projectId = projectId,
                phaseId = phaseId,
                workerContactId = workerContactId,
                date = date,
                daysCount = daysCount,
                dailyWageRate = dailyWageRate,
                notes = notes?.trim()
            )
            workLogUseCase(log)
            refreshSummaries()
        }
    }

    /**
     * Payments are not tied to a phase. The exports later match them to a supplier or worker by
     * contactId alone.
     */
    fun addPayment(
        contactId: String,
        amount: Double,
        date: Long,
        notes: String?,
        syncDebt: Boolean
    ) {
        viewModelScope.launch {
            val payment = ProjectPayment(
                projectId = projectId,
                contactId = contactId,
                amount = amount,
                date = date,
                notes = notes?.trim()
            )
            paymentUseCase(payment, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * Both title and category are trimmed. The record is handed to pettyCashUseCase, not written
     * to the repository directly.
     */
    fun addPettyCash(
        title: String,
        category: String,
        amount: Double,
        date: Long,
        phaseId: Long? = null,
        attachmentUri: String? = null
    ) {
        viewModelScope.launch {
            val expense = ProjectPettyCash(
                projectId = projectId,
                phaseId = phaseId,
                title = title.trim(),
                category = category.trim(),
                amount = amount,
                date = date,
                attachmentUri = attachmentUri
            )
            pettyCashUseCase(expense)
            refreshSummaries()
        }
    }

    /**
     * Edits go straight to the repository rather than through pettyCashUseCase. The caller's
     * object is stored as given, without trimming.
     */
    fun updatePettyCash(expense: ProjectPettyCash) {
        viewModelScope.launch {
            projectRepository.updatePettyCash(expense)
            refreshSummaries()
        }
    }

    /**
     * A blank partner id is stored as null. For example, both "" and "  " become null, while "c1"
     * is kept as is.
     */
    fun addFunding(
        partnerContactId: String?,
        amount: Double,
        date: Long,
        notes: String?
    ) {
        viewModelScope.launch {
            val funding = ProjectFunding(
                projectId = projectId,
                partnerContactId = partnerContactId?.takeIf { it.isNotBlank() },
                amount = amount,
                date = date,
                notes = notes?.trim()
            )
            fundingUseCase(funding)
            refreshSummaries()
        }
    }

    /**
     * Only the name is trimmed. Fields other than projectId, name and budget take the ProjectPhase
     * defaults.
     */
    fun addPhase(name: String, budget: Double) {
        viewModelScope.launch {
            val phase = ProjectPhase(
                projectId = projectId,
                name = name.trim(),
                estimatedBudget = budget
            )
            phasesUseCase.addPhase(phase)
            refreshSummaries()
        }
    }

    /**
     * The summary holds only the phase id and flag, so the full phase is reloaded from the
     * repository and copied. The new flag is the inverse of the summary's value; for example, a
     * summary showing false stores true. If the id is no longer found, nothing is written and no
     * refresh runs.
     */
    fun togglePhaseCompletion(phase: PhaseCostSummary) {
        viewModelScope.launch {
            val allPhases = projectRepository.getPhasesByProject(projectId)
            val existingPhase = allPhases.find { it.id == phase.phaseId } ?: return@launch
            phasesUseCase.updatePhase(
                existingPhase.copy(isCompleted = !phase.isCompleted)
            )
            refreshSummaries()
        }
    }

    /**
     * The stored phase is reloaded so that fields not edited here are kept from the database.
     * Name, budget and completion are overwritten with the caller's values.
     */
    fun updatePhase(phaseId: Long, name: String, budget: Double, isCompleted: Boolean) {
        viewModelScope.launch {
            val allPhases = projectRepository.getPhasesByProject(projectId)
            val existingPhase = allPhases.find { it.id == phaseId } ?: return@launch
            phasesUseCase.updatePhase(
                existingPhase.copy(name = name.trim(), estimatedBudget = budget, isCompleted = isCompleted)
            )
            refreshSummaries()
        }
    }

    /**
     * Deletion goes through the phases use case, so any handling of records linked to the phase
     * happens there.
     */
    fun deletePhase(phaseId: Long) {
        viewModelScope.launch {
            phasesUseCase.deletePhase(phaseId)
            refreshSummaries()
        }
    }

    /**
     * Keeps at most one membership per project and contact, as found by getMember. A new contact
     * is inserted as DAILY_WORKER. An existing member of any type is switched to DAILY_WORKER with
     * the new wage, and its other fields, such as agreedContractAmount, are kept.
     */
    fun addWorkerMember(contactId: String, dailyWage: Double) {
        viewModelScope.launch {
            val existing = projectRepository.getMember(projectId, contactId)
            if (existing == null) {
                val member = ProjectMember(projectId = projectId, contactId = contactId, role = "DAILY_WORKER", dailyWage = dailyWage)
                projectRepository.insertMember(member)
            } else {
                val updated = existing.copy(role = "DAILY_WORKER", dailyWage = dailyWage)
                projectRepository.updateMember(updated)
            }
            refreshSummaries()
        }
    }

    /**
     * Changes only the wage and leaves the member type alone. An unknown contact is ignored
     * without a refresh.
     */
    fun updateWorkerMemberWage(contactId: String, newWage: Double) {
        viewModelScope.launch {
            val existing = projectRepository.getMember(projectId, contactId) ?: return@launch
            val updated = existing.copy(dailyWage = newWage)
            projectRepository.updateMember(updated)
            refreshSummaries()
        }
    }

    /**
     * Mirrors addWorkerMember. An existing member of any type becomes CONTRACTOR with the new
     * agreed amount, and dailyWage is kept.
     */
    fun addContractorMember(contactId: String, agreedAmount: Double) {
        viewModelScope.launch {
            val existing = projectRepository.getMember(projectId, contactId)
            if (existing == null) {
                val member = ProjectMember(projectId = projectId, contactId = contactId, role = "CONTRACTOR", agreedContractAmount = agreedAmount)
                projectRepository.insertMember(member)
            } else {
                val updated = existing.copy(role = "CONTRACTOR", agreedContractAmount = agreedAmount)
                projectRepository.updateMember(updated)
            }
            refreshSummaries()
        }
    }

    /**
     * Changes only agreedContractAmount. If there is no membership for this contact, nothing is written.
     */
    fun updateContractorAmount(contactId: String, newAmount: Double) {
        viewModelScope.launch {
            val existing = projectRepository.getMember(projectId, contactId) ?: return@launch
            val updated = existing.copy(agreedContractAmount = newAmount)
            projectRepository.updateMember(updated)
            refreshSummaries()
        }
    }

    /**
     * Removes the membership by project and contact, whatever its stored type.
     */
    fun deleteWorkerMember(contactId: String) {
        viewModelScope.launch {
            projectRepository.deleteMemberByContact(projectId, contactId)
            refreshSummaries()
        }
    }

    /**
     * Uses the same repository call as deleteWorkerMember, so the member's type does not affect
     * what is removed.
     */
    fun deleteContractorMember(contactId: String) {
        viewModelScope.launch {
            projectRepository.deleteMemberByContact(projectId, contactId)
            refreshSummaries()
        }
    }

    /**
     * Edits the shared Contact record, not the project membership, so the new name and phone apply
     * everywhere the contact is used. A blank name is rejected before any coroutine starts. The
     * copy is written back with insertContact under the same id.
     */
    fun updateSupplierMember(contactId: String, newName: String, newPhone: String) {
        if (newName.isBlank()) return
        viewModelScope.launch {
            // Update the underlying Contact entity
            val contact = contactRepository.getContactById(contactId) ?: return@launch
            val updatedContact = contact.copy(
                name = newName.trim(),
                phone = newPhone.trim()
            )
            contactRepository.insertContact(updatedContact)
            refreshSummaries()
        }
    }

    /**
     * Removes the membership only. The Contact record and any purchases, returns or payments stay
     * in place.
     */
    fun deleteSupplierMember(contactId: String) {
        viewModelScope.launch {
            projectRepository.deleteMemberByContact(projectId, contactId)
            refreshSummaries()
        }
    }

    // ======================= UPDATES =======================

    fun updateMaterialPurchase(purchase: MaterialPurchase, syncDebt: Boolean) {
        // Uses the same use case as addMaterialPurchase, passing the caller's edited record,
        // including its id, and the syncDebt flag unchanged.
        viewModelScope.launch {
            purchaseUseCase(purchase, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * Uses the same use case as addMaterialReturn, passing the caller's edited record and
     * syncDebt.
     */
    fun updateMaterialReturn(returnItem: MaterialReturn, syncDebt: Boolean) {
        viewModelScope.launch {
            returnUseCase(returnItem, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * Uses the same use case as addWorkLog, passing the edited log as given.
     */
    fun updateWorkLog(log: WorkerWorkLog) {
        viewModelScope.launch {
            workLogUseCase(log)
            refreshSummaries()
        }
    }

    /**
     * Uses the same use case as addPayment, passing the edited payment and syncDebt.
     */
    fun updatePayment(payment: ProjectPayment, syncDebt: Boolean) {
        viewModelScope.launch {
            paymentUseCase(payment, syncDebt)
            refreshSummaries()
        }
    }

    /**
     * Requires the project to be loaded and copies it, so fields not edited here are kept. After
     * the write, the project is re-read from the repository so the flow holds the stored value
     * rather than the local copy.
     */
    fun updateProjectDetails(name: String, budget: Double, status: String, description: String?) {
        viewModelScope.launch {
            val current = _project.value ?: return@launch
            val updated = current.copy(
                name = name.trim(),
                description = description?.trim(),
                budget = budget,
                status = status
            )
            projectRepository.updateProject(updated)
            _project.value = projectRepository.getProjectById(projectId)
            refreshSummaries()
        }
    }

    /**
     * The id is a random UUID string. onAdded runs inside viewModelScope after the insert has
     * finished. It is never called for a blank name, or if the scope is cancelled first.
     */
    fun quickAddContact(
        name: String,
        phone: String,
        onAdded: (Contact) -> Unit
    ) {
        if (name.isBlank()) return
        viewModelScope.launch {
            quickAddContact(this@ProjectDetailsViewModel, name, phone, onAdded)
        }
    }

    /**
     * The purchase is read before deletion to get its linked ledger transaction. That transaction
     * is deleted only when transactionId is non-null and non-blank, and then the purchase row is
     * removed.
     */
    fun deletePurchase(id: Long) {
        viewModelScope.launch {
            val p = projectRepository.getPurchaseById(id)
            p?.transactionId?.takeIf { it.isNotBlank() }?.let { transactionRepository.deleteTransaction(it) }
            projectRepository.deletePurchase(id)
            refreshSummaries()
        }
    }

    /**
     * Same order as deletePurchase: any linked transaction with a non-blank id is deleted first,
     * then the return row.
     */
    fun deleteReturn(id: Long) {
        viewModelScope.launch {
            val r = projectRepository.getReturnById(id)
            r?.transactionId?.takeIf { it.isNotBlank() }?.let { transactionRepository.deleteTransaction(it) }
            projectRepository.deleteReturn(id)
            refreshSummaries()
        }
    }

    /**
     * Removes only the work-log row by id.
     */
    fun deleteWorkLog(id: Long) {
        viewModelScope.launch {
            projectRepository.deleteWorkLog(id)
            refreshSummaries()
        }
    }

    /**
     * Same pattern as deletePurchase: a linked transaction with a non-blank id is removed before
     * the payment row.
     */
    fun deletePayment(id: Long) {
        viewModelScope.launch {
            val p = projectRepository.getPaymentById(id)
            p?.transactionId?.takeIf { it.isNotBlank() }?.let { transactionRepository.deleteTransaction(it) }
            projectRepository.deletePayment(id)
            refreshSummaries()
        }
    }

    /**
     * Removes only the petty cash row by id.
     */
    fun deletePettyCash(id: Long) {
        viewModelScope.launch {
            projectRepository.deletePettyCash(id)
            refreshSummaries()
        }
    }

    /**
     * Writes the caller's funding directly through the repository, not through fundingUseCase.
     */
    fun updateFunding(funding: ProjectFunding) {
        viewModelScope.launch {
            projectRepository.updateFunding(funding)
            refreshSummaries()
        }
    }

    /**
     * Removes only the funding row by id.
     */
    fun deleteFunding(id: Long) {
        viewModelScope.launch {
            projectRepository.deleteFunding(id)
            refreshSummaries()
        }
    }

    // ======================= REPORTS / EXPORTS =======================

    suspend fun exportFullReportPdf(context: Context): File? {
        // Returns null when no project is loaded. Every section of the report comes from the
        // flows' cached values, so it matches what loadAllData and refreshSummaries last stored.
        val proj = _project.value ?: return null
        val html = ProjectReportHtmlGenerator.generateFullProjectReport(
            project = proj,
            summary = _financialSummary.value,
            purchases = _purchases.value,
            returns = _returns.value,
            workLogs = _workLogs.value,
            contractors = _contractors.value,
            pettyCashList = _pettyCashList.value,
            fundings = _fundings.value,
            phases = _phases.value,
            appLogoBase64 = PdfBrandSignature.loadAppIconBase64(context)
        )
        // Only spaces are replaced. For example, a project named "Main Road" gives
        // "project_Main_Road_report.pdf", and all other characters are kept.
        val fileName = "project_${proj.name.replace(" ", "_")}_report.pdf"
        return PdfPrintUtils.generatePdfFromHtml(context, html, fileName)
    }

    suspend fun exportSupplierStatementPdf(context: Context, supplierContactId: String?): File? {
        val proj = _project.value ?: return null
        // Returns null when no supplier summary has this contactId, so a statement is only built
        // for a supplier already present in the loaded summaries.
        val sup = _suppliers.value.find { it.contactId == supplierContactId } ?: return null
        
        // Purchases and returns are matched by supplierContactId and payments by contactId. Every
        // cached payment to this contact is therefore included in the statement.
        val sPurchases = _purchases.value.filter { it.supplierContactId == supplierContactId }
        val sReturns = _returns.value.filter { it.supplierContactId == supplierContactId }
        val sPayments = _payments.value.filter { it.contactId == supplierContactId }
        
        val html = ProjectReportHtmlGenerator.generateSupplierStatement(
            project = proj,
            supplierSummary = sup,
            purchases = sPurchases,
            returns = sReturns,
            payments = sPayments,
            appLogoBase64 = PdfBrandSignature.loadAppIconBase64(context)
        )
        
        // Built from the supplier summary's name with spaces turned into underscores, just like
        // the full report's file name.
        val fileName = "supplier_${sup.supplierName.replace(" ", "_")}_statement.pdf"
        return PdfPrintUtils.generatePdfFromHtml(context, html, fileName)
    }

    suspend fun exportWorkerClearancePdf(context: Context, workerContactId: String?): File? {
        val proj = _project.value ?: return null
        // Returns null when the contact is not among the loaded worker summaries.
        val worker = _workers.value.find { it.contactId == workerContactId } ?: return null
        
        // Logs are matched by workerContactId and payments by contactId, both taken from the
        // cached lists.
        val wLogs = _workLogs.value.filter { it.workerContactId == workerContactId }
        val wPayments = _payments.value.filter { it.contactId == workerContactId }
        
        val html = ProjectReportHtmlGenerator.generateWorkerClearance(
            project = proj,
            workerSummary = worker,
            workLogs = wLogs,
            payments = wPayments,
            appLogoBase64 = PdfBrandSignature.loadAppIconBase64(context)
        )
        
        // Uses the worker summary's name with spaces replaced by underscores; for example, "Ali
        // Khan" gives "worker_Ali_Khan_clearance.pdf".
        val fileName = "worker_${worker.workerName.replace(" ", "_")}_clearance.pdf"
        return PdfPrintUtils.generatePdfFromHtml(context, html, fileName)
    }
}
