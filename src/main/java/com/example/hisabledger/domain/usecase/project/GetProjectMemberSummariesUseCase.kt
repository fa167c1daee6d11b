/*
 * Builds per-member and per-phase money summaries for one project, reading raw records from the
 * project repository and contact details from the contact repository. Each public function fetches
 * the project's whole lists once, then filters them in memory by contact or phase id. Contact
 * lookups still run once per member. Members are picked by a fixed role string, and a missing
 * contact yields a fixed fallback name and an empty phone. The functions share no state and can be
 * called in any order.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ContractorProjectSummary
import com.example.hisabledger.domain.model.project.PartnerProjectSummary
import com.example.hisabledger.domain.model.project.PhaseCostSummary
import com.example.hisabledger.domain.model.project.SupplierProjectSummary
import com.example.hisabledger.domain.model.project.WorkerProjectSummary
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject

/**
 * Holds only the two injected repositories, so every call recomputes its figures from the current
 * data.
 */
class GetProjectMemberSummariesUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val contactRepository: ContactRepository
) {

    // ── Suppliers ─────────────────────────────────────────────────────────────

    suspend fun getSuppliers(projectId: Long): List<SupplierProjectSummary> {
        // Only members whose role equals exactly this string are summarised; members with any
        // other role string are skipped.
        val members = projectRepository.getMembersByProject(projectId)
            .filter { it.role == "SUPPLIER" }
        // Fetched once before the loop; each member's share is then found by filtering on contact
        // id.
        val purchases  = projectRepository.getPurchasesByProject(projectId)
        val returns    = projectRepository.getReturnsByProject(projectId)
        val payments   = projectRepository.getPaymentsByProject(projectId)

        return members.map { member ->
            val contact   = contactRepository.getContactById(member.contactId)
            val supPurch  = purchases.filter  { it.supplierContactId == member.contactId }
            val supRets   = returns.filter    { it.supplierContactId == member.contactId }
            val supPays   = payments.filter   { it.contactId == member.contactId }
            val totalPur  = supPurch.sumOf    { it.totalAmount }
            val totalRet  = supRets.sumOf     { it.totalAmount }
            // Returns beyond purchases are clamped: 500 bought and 700 returned gives netOwed 0,
            // not -200.
            val netOwed   = (totalPur - totalRet).coerceAtLeast(0.0)
            // Paid counts both the amounts settled on the purchases themselves and any project
            // payment whose contactId matches, whatever that payment was for.
            val paid      = supPurch.sumOf    { it.paidAmount } + supPays.sumOf { it.amount }
            // Balance is also clamped at zero, so netOwed 1000 and paid 1200 report 0 rather than
            // a credit of 200.
            SupplierProjectSummary(
                contactId      = member.contactId,
                supplierName   = contact?.name ?: "مورد غير معروف",
                phone          = contact?.phone ?: "",
                totalPurchased = totalPur,
                totalReturned  = totalRet,
                netPurchased   = netOwed,
                totalPaid      = paid,
                remainingDebt  = (netOwed - paid).coerceAtLeast(0.0)
            )
        }
    }

    // ── Workers ───────────────────────────────────────────────────────────────

    suspend fun getWorkers(projectId: Long): List<WorkerProjectSummary> {
        val members  = projectRepository.getMembersByProject(projectId)
            .filter { it.role == "DAILY_WORKER" }
        val workLogs = projectRepository.getWorkLogsByProject(projectId)
        val payments = projectRepository.getPaymentsByProject(projectId)

        return members.map { member ->
            val contact   = contactRepository.getContactById(member.contactId)
            // Logs are matched by worker contact id; a worker with no logs gets zero days and zero
            // earned.
            val logs      = workLogs.filter { it.workerContactId == member.contactId }
            val pays      = payments.filter { it.contactId == member.contactId }
            // Balance here is not clamped: earned 300 against paid 450 gives -150, showing an
            // overpayment. dailyWage comes from the membership record, not from the logs.
            WorkerProjectSummary(
                contactId    = member.contactId,
                workerName   = contact?.name ?: "عامل غير معروف",
                phone        = contact?.phone ?: "",
                dailyWageRate = member.dailyWage,
                totalDays    = logs.sumOf { it.daysCount },
                totalEarned  = logs.sumOf { it.totalWage },
                totalPaid    = pays.sumOf { it.amount },
                remainingBalance = logs.sumOf { it.totalWage } - pays.sumOf { it.amount }
            )
        }
    }

    // ── Contractors ───────────────────────────────────────────────────────────

    suspend fun getContractors(projectId: Long): List<ContractorProjectSummary> {
        val members  = projectRepository.getMembersByProject(projectId)
            .filter { it.role == "CONTRACTOR" }
        val payments = projectRepository.getPaymentsByProject(projectId)

        return members.map { member ->
            val contact = contactRepository.getContactById(member.contactId)
            val pays    = payments.filter { it.contactId == member.contactId }
            // Only project payments count for contractors. Remaining drops to 0 once paid reaches
            // or passes the agreed amount, so agreed 10000 and paid 12000 gives 0.
            val paid    = pays.sumOf { it.amount }
            ContractorProjectSummary(
                contactId      = member.contactId,
                contractorName = contact?.name ?: "مقاول غير معروف",
                phone          = contact?.phone ?: "",
                contractAmount = member.agreedContractAmount,
                totalPaid      = paid,
                remainingBalance = (member.agreedContractAmount - paid).coerceAtLeast(0.0)
            )
        }
    }

    // ── Partners ──────────────────────────────────────────────────────────────

    suspend fun getPartners(projectId: Long): List<PartnerProjectSummary> {
        val members    = projectRepository.getMembersByProject(projectId)
            .filter { it.role == "PARTNER" }
        val fundings   = projectRepository.getFundingByProject(projectId)

        return members.map { member ->
            val contact    = contactRepository.getContactById(member.contactId)
            // Partners fall back to their own fixed name when the contact is missing, and their
            // summary carries no phone.
            val nameAr     = contact?.name ?: "شريك ممول"
            // Funding rows are matched on partnerContactId; the share percent is taken from the
            // membership record as stored.
            val myFundings = fundings.filter { it.partnerContactId == member.contactId }
            PartnerProjectSummary(
                contactId          = member.contactId,
                partnerName        = nameAr,
                sharePercent       = member.partnerSharePercent,
                totalContributed   = myFundings.sumOf { it.amount }
            )
        }
    }

    // ── Phase Cost Summaries ──────────────────────────────────────────────────

    suspend fun getPhaseSummaries(projectId: Long): List<PhaseCostSummary> {
        val phases        = projectRepository.getPhasesByProject(projectId)
        val allPurchases  = projectRepository.getPurchasesByProject(projectId)
        val allReturns    = projectRepository.getReturnsByProject(projectId)
        val allWorkLogs   = projectRepository.getWorkLogsByProject(projectId)
        val allPettyCash  = projectRepository.getPettyCashByProject(projectId)

        // Spent is purchases minus returns plus wages plus petty cash, counting only records
        // tagged with this phase id; records with no matching phaseId count toward no phase.
        return phases.map { phase ->
            val spentOnPhase =
                allPurchases.filter  { it.phaseId == phase.id }.sumOf { it.totalAmount } -
                allReturns.filter    { it.phaseId == phase.id }.sumOf { it.totalAmount } +
                allWorkLogs.filter   { it.phaseId == phase.id }.sumOf { it.totalWage } +
                allPettyCash.filter  { it.phaseId == phase.id }.sumOf { it.amount }
            // A phase with no records reports zero spent, and negative totals are clamped:
            // purchases 1000, returns 1500, wages 200 and petty cash 100 give -200, reported as 0.
            PhaseCostSummary(
                phaseId         = phase.id,
                phaseName       = phase.name,
                estimatedBudget = phase.estimatedBudget,
                executedCost    = spentOnPhase.coerceAtLeast(0.0),
                isCompleted     = phase.isCompleted
            )
        }
    }
}
