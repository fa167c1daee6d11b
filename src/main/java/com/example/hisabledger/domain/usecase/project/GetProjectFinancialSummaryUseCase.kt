/*
 * Builds a project's financial summary by loading seven related lists and folding them into
 * totals. Executed cost combines net materials, labor wages, contractor agreements and petty cash,
 * while cash paid combines purchase paid amounts, disbursed payments and petty cash. Outstanding
 * liabilities, fund balance and budget percentage are all derived from those two totals.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectFinancialSummary
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject

/**
 * يحسب الملخص المالي للمشروع:
 * - الميزانية الموضوعة
 * - الإنفاق الفعلي (مواد + أجر عمالة + متعاقدين + مصروفات نثرية)
 * - المدفوع نقداً
 * - المعلق (مستحقات غير مسددة)
 * - التمويل والرصيد
 * - نسبة استهلاك الميزانية
 *
 * يجمع البيانات من المشتريات، المرتجعات، سجلات العمل، الأعضاء، الدفعات، المصروفات النثرية، والتمويل.
 */
class GetProjectFinancialSummaryUseCase @Inject constructor(
    private val projectRepository: ProjectRepository
) {
    suspend operator fun invoke(projectId: Long): ProjectFinancialSummary {
        // An unknown project id yields a default-constructed summary instead of throwing, and none
        // of the related lists are loaded.
        val project = projectRepository.getProjectById(projectId)
            ?: return ProjectFinancialSummary()

        // Empty lists simply contribute zero to every sum below.
        val purchases = projectRepository.getPurchasesByProject(projectId)
        val returns = projectRepository.getReturnsByProject(projectId)
        val workLogs = projectRepository.getWorkLogsByProject(projectId)
        val members = projectRepository.getMembersByProject(projectId)
        val payments = projectRepository.getPaymentsByProject(projectId)
        val pettyCashList = projectRepository.getPettyCashByProject(projectId)
        val fundings = projectRepository.getFundingByProject(projectId)

        // 1. المواد: إجمالي المشتريات، إجمالي المرتجعات، الصافي
        val totalMaterialsPurchased = purchases.sumOf { it.totalAmount }
        val totalMaterialsReturned = returns.sumOf { it.totalAmount }
        // Returns that exceed purchases are clamped, e.g. 500 purchased and 700 returned gives a
        // net of 0, not -200.
        val netMaterialsCost = (totalMaterialsPurchased - totalMaterialsReturned).coerceAtLeast(0.0)

        // 2. أجر العمالة: من سجلات العمل
        val totalLaborWages = workLogs.sumOf { it.totalWage }

        // 3. المتعاقدون: من الأعضاء ذوي دور "CONTRACTOR"
        val contractors = members.filter { it.role == "CONTRACTOR" }
        // Only an exact, case-sensitive "CONTRACTOR" role counts, and the full agreed amount is
        // treated as executed cost whether or not it has been paid.
        val totalContractorCosts = contractors.sumOf { it.agreedContractAmount }

        // 4. المصروفات النثرية
        val totalPettyCashExpenses = pettyCashList.sumOf { it.amount }

        // 5. إجمالي التكلفة المنفذة
        val totalExecutedCost = netMaterialsCost + totalLaborWages + totalContractorCosts + totalPettyCashExpenses

        // 6. المدفوع نقداً (النقد فقط)
        // المدفوع فوراً في المشتريات + الدفعات المصروفة + المصروفات النثرية
        val totalImmediateCashPaid = purchases.sumOf { it.paidAmount }
        val totalDisbursedPayments = payments.sumOf { it.amount }
        // Petty cash is in both executed cost and cash paid, so it never adds to outstanding;
        // outstanding is cost minus this total floored at zero, e.g. cost 1000 and paid 1200 gives
        // 0.
        val totalCashPaid = totalImmediateCashPaid + totalDisbursedPayments + totalPettyCashExpenses

        // 7. المعلق (مستحقات غير مسددة)
        val totalOutstandingLiabilities = (totalExecutedCost - totalCashPaid).coerceAtLeast(0.0)

        // 8. التمويل والرصيد
        val totalFundingReceived = fundings.sumOf { it.amount }
        // Not clamped: funding 800 and paid 1000 gives -200, showing cash paid beyond funding
        // received.
        val remainingFundBalance = totalFundingReceived - totalCashPaid

        // 9. نسبة استهلاك الميزانية
        val budgetConsumptionPercentage = if (project.budget > 0.0) (totalExecutedCost / project.budget) * 100.0 else 0.0

        // The budget percentage is 0 when the budget is not positive and is not capped, so cost
        // 1500 against budget 1000 gives 150.
        return ProjectFinancialSummary(
            projectId = projectId,
            totalBudget = project.budget,
            totalMaterialsPurchased = totalMaterialsPurchased,
            totalMaterialsReturned = totalMaterialsReturned,
            netMaterialsCost = netMaterialsCost,
            totalLaborWages = totalLaborWages,
            totalContractorCosts = totalContractorCosts,
            totalPettyCash = totalPettyCashExpenses,
            totalExecutedCost = totalExecutedCost,
            totalCashPaid = totalCashPaid,
            totalOutstandingLiabilities = totalOutstandingLiabilities,
            totalFundingReceived = totalFundingReceived,
            remainingFundBalance = remainingFundBalance,
            budgetConsumptionPercentage = budgetConsumptionPercentage
        )
    }
}
