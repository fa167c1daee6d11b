/*
 * Builds three self-contained, right-to-left Arabic HTML documents as strings: a full project
 * report, a statement for one supplier, and a clearance record for one worker. Each public
 * generator follows the same path. It resolves the currency label, turns each input list into
 * concatenated table-row strings, and interpolates them into one page template that embeds the
 * shared stylesheet from baseCss and ends with PdfBrandSignature's signature block. Totals and
 * headline figures are read from the precomputed summary objects, not summed from the lists. The
 * object holds no state, so calls can come in any order.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ContractorProjectSummary
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.PhaseCostSummary
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFinancialSummary
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.SupplierProjectSummary
import com.example.hisabledger.domain.model.project.WorkerProjectSummary
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.util.PdfBrandSignature
import com.example.hisabledger.util.escapeHtml
import com.example.hisabledger.util.formatAmountRaw
import java.util.Locale

/**
 * Generate 3 dedicated and highly detailed HTML report templates
 * for project ledgering, supplier statements, and worker clearances.
 * Designed to be RTL (right-to-left dir="rtl") and print-friendly.
 */
object ProjectReportHtmlGenerator {

    /**
     * The call to the util function has to be fully qualified: an unqualified formatDate here
     * would resolve to this member and recurse forever.
     */
    private fun formatDate(timestamp: Long): String {
        return com.example.hisabledger.util.formatDate(timestamp)
    }

    /**
     * Rebuilt and re-trimmed on every call and inlined into each document's style tag, so all
     * three reports share one look. The grid has three columns to match the three metric cards in
     * every metrics-grid. The section-title accent sits on border-right because the page runs
     * right to left. The total-row background needs !important because tr:nth-child(even) has
     * higher specificity (0,1,1) than .total-row (0,1,0) and would otherwise repaint even-numbered
     * total rows. The print rule keeps rows, cards and signature boxes from splitting across
     * pages.
     */
    private fun baseCss() = """
        body { font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, sans-serif; direction: rtl; padding: 24px; color: #1f2937; line-height: 1.5; background: #fff; }
        .header { text-align: center; border-bottom: 2px solid #2563eb; padding-bottom: 16px; margin-bottom: 24px; }
        .header h1 { font-size: 24px; margin: 0 0 6px 0; color: #1e3a8a; }
        .header p { margin: 2px 0; color: #6b7280; font-size: 14px; }
        .metrics-grid { display: grid; grid-template-columns: repeat(3, 1fr); gap: 12px; margin-bottom: 24px; }
        .metric-card { background: #f8fafc; border: 1px solid #e2e8f0; border-radius: 8px; padding: 12px; text-align: center; }
        .metric-card .title { font-size: 13px; color: #64748b; font-weight: 600; margin-bottom: 4px; }
        .metric-card .value { font-size: 18px; font-weight: 700; color: #0f172a; }
        .metric-card.debt .value { color: #dc2626; }
        .metric-card.paid .value { color: #16a34a; }
        .metric-card.cost .value { color: #2563eb; }
        .section-title { font-size: 16px; font-weight: 700; color: #1e293b; margin: 24px 0 8px 0; border-right: 4px solid #2563eb; padding-right: 8px; }
        table { width: 100%; border-collapse: collapse; margin-top: 8px; margin-bottom: 16px; font-size: 13px; }
        th, td { border: 1px solid #cbd5e1; padding: 8px 10px; text-align: right; }
        th { background: #f1f5f9; color: #334155; font-weight: 600; }
        tr:nth-child(even) { background: #f8fafc; }
        .total-row { font-weight: 700; background: #e2e8f0 !important; }
        .signatures { margin-top: 40px; display: flex; justify-content: space-between; padding-top: 24px; }
        .sig-box { width: 45%; text-align: center; border-top: 1px dashed #94a3b8; padding-top: 8px; font-size: 14px; color: #475569; }
        @media print {
            tr, .metric-card, .sig-box { page-break-inside: avoid; break-inside: avoid; }
        }
    """.trimIndent()

    /**
     * 1. Generate Full Engineering Ledger / Master Project Summary Statement
     */
    fun generateFullProjectReport(
        project: Project,
        summary: ProjectFinancialSummary,
        purchases: List<MaterialPurchase>,
        returns: List<MaterialReturn>,
        workLogs: List<WorkerWorkLog>,
        contractors: List<ContractorProjectSummary>,
        pettyCashList: List<ProjectPettyCash>,
        fundings: List<ProjectFunding>,
        phases: List<PhaseCostSummary>,
        appLogoBase64: String? = null
    ): String {
        // A blank or whitespace-only currency falls back to "YER" before escaping. For example, "
        // " becomes "YER". The result is appended after amounts in the metric cards, the totals
        // and some row cells.
        val curr = escapeHtml(project.currency.ifBlank { "YER" })

        // Rows are joined with an empty separator, so an empty list yields "" and the table body
        // holds only its total row. Text fields go through escapeHtml, while the numbers are
        // interpolated from formatAmountRaw or directly, as with quantity. These seven cells must
        // stay in step with the seven header cells.
        val purchasesRows = purchases.joinToString("") { p ->
            """
            <tr>
              <td>${formatDate(p.date)}</td>
              <td>${escapeHtml(p.itemName)}</td>
              <td>${p.quantity} ${escapeHtml(p.unit)}</td>
              <td>${formatAmountRaw(p.unitPrice)}</td>
              <td>${formatAmountRaw(p.totalAmount)}</td>
              <td>${formatAmountRaw(p.paidAmount)}</td>
              <td>${formatAmountRaw(p.remainingAmount)}</td>
            </tr>
            """.trimIndent()
        }

        // The notes cell falls back to "-" when notes are null: the safe call gives null, and
        // takeUnless on null also returns null. It also falls back when the escaped text is blank,
        // for example "   ". Five cells match the five headers below.
        val workLogsRows = workLogs.joinToString("") { w ->
            """
            <tr>
              <td>${formatDate(w.date)}</td>
              <td>${w.daysCount}</td>
              <td>${formatAmountRaw(w.dailyWageRate)}</td>
              <td>${formatAmountRaw(w.totalWage)}</td>
              <td>${w.notes?.let { escapeHtml(it) }.takeUnless { it.isNullOrBlank() } ?: "-"}</td>
            </tr>
            """.trimIndent()
        }

        // Contract value, amount paid and remaining balance come straight from each
        // ContractorProjectSummary. The contractor table has no total row.
        val contractorsRows = contractors.joinToString("") { c ->
            """
            <tr>
              <td>${escapeHtml(c.contractorName)}</td>
              <td>${formatAmountRaw(c.contractAmount)}</td>
              <td>${formatAmountRaw(c.totalPaid)}</td>
              <td>${formatAmountRaw(c.remainingBalance)}</td>
            </tr>
            """.trimIndent()
        }

        // Unlike the purchase rows, the amount cell here carries the currency label after the
        // figure.
        val pettyRows = pettyCashList.joinToString("") { pc ->
            """
            <tr>
              <td>${formatDate(pc.date)}</td>
              <td>${escapeHtml(pc.title)}</td>
              <td>${escapeHtml(pc.category)}</td>
              <td>${formatAmountRaw(pc.amount)} $curr</td>
            </tr>
            """.trimIndent()
        }

        // Funding rows reuse the same null-or-blank notes fallback to "-" and append the currency
        // to each amount.
        val fundingRows = fundings.joinToString("") { f ->
            """
            <tr>
              <td>${formatDate(f.date)}</td>
              <td>${formatAmountRaw(f.amount)} $curr</td>
              <td>${f.notes?.let { escapeHtml(it) }.takeUnless { it.isNullOrBlank() } ?: "-"}</td>
            </tr>
            """.trimIndent()
        }

        // trimIndent runs on the interpolated result, so multi-line row strings with little
        // indentation lower the common indent. This changes only whitespace, not the rendered
        // page. The report date comes from System.currentTimeMillis(), so two calls with the same
        // inputs can differ. The percentage uses Locale.US, which keeps a period as the decimal
        // separator whatever the device locale: 42.56 renders as "42.6". Each total row's colspans
        // add up to its table's column count: 4+3=7, 3+2=5, 3+1=4 and 1+2=3. The purchase and
        // work-log sections always appear, while the contractor, petty-cash and funding sections
        // appear only for non-empty lists.
        return """
        <!DOCTYPE html>
        <html lang="ar" dir="rtl">
        <head>
          <meta charset="utf-8"/>
          <style>${baseCss()}</style>
        </head>
        <body>
          <div class="header">
            <h1>تقرير شامل لمشروع: ${escapeHtml(project.name)}</h1>
            <p>${project.description?.let { escapeHtml(it) } ?: ""}</p>
            <p>تاريخ البدء: ${formatDate(project.startDate)} | العملة المعتمدة: $curr | تاريخ التقرير: ${formatDate(System.currentTimeMillis())}</p>
          </div>

          <div class="metrics-grid">
            <div class="metric-card cost">
              <div class="title">التكلفة الفعلية المنفذة</div>
              <div class="value">${formatAmountRaw(summary.totalExecutedCost)} $curr</div>
            </div>
            <div class="metric-card paid">
              <div class="title">إجمالي المدفوع نقداً</div>
              <div class="value">${formatAmountRaw(summary.totalCashPaid)} $curr</div>
            </div>
            <div class="metric-card debt">
              <div class="title">الديون والالتزامات المتبقية</div>
              <div class="value">${formatAmountRaw(summary.totalOutstandingLiabilities)} $curr</div>
            </div>
          </div>

          <div class="metrics-grid">
            <div class="metric-card">
              <div class="title">الميزانية المرصودة</div>
              <div class="value">${formatAmountRaw(summary.totalBudget)} $curr</div>
            </div>
            <div class="metric-card">
              <div class="title">استهلاك الميزانية</div>
              <div class="value">${String.format(Locale.US, "%.1f", summary.budgetConsumptionPercentage)}%</div>
            </div>
            <div class="metric-card">
              <div class="title">رصيد الصندوق المتبقي</div>
              <div class="value">${formatAmountRaw(summary.remainingFundBalance)} $curr</div>
            </div>
          </div>

          <div class="section-title">1. فواتير سحب المواد والتوريدات</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>المادة</th><th>الكمية</th><th>سعر الوحدة</th><th>الإجمالي</th><th>المدفوع</th><th>المتبقي (دين)</th>
              </tr>
            </thead>
            <tbody>
              $purchasesRows
              <tr class="total-row">
                <td colspan="4">صافي تكلفة المواد بعد المرتجعات</td>
                <td colspan="3">${formatAmountRaw(summary.netMaterialsCost)} $curr</td>
              </tr>
            </tbody>
          </table>

          <div class="section-title">2. أجور العمالة باليومية</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>عدد الأيام</th><th>أجر اليومية</th><th>المستحق</th><th>البيان</th>
              </tr>
            </thead>
            <tbody>
              $workLogsRows
              <tr class="total-row">
                <td colspan="3">إجمالي مستحقات عمال اليومية</td>
                <td colspan="2">${formatAmountRaw(summary.totalLaborWages)} $curr</td>
              </tr>
            </tbody>
          </table>

          ${if (contractors.isNotEmpty()) """
          <div class="section-title">3. عقود المقاولين</div>
          <table>
            <thead>
              <tr>
                <th>اسم المقاول</th><th>قيمة العقد</th><th>المدفوع له</th><th>المتبقي له</th>
              </tr>
            </thead>
            <tbody>$contractorsRows</tbody>
          </table>
          """ else ""}

          ${if (pettyCashList.isNotEmpty()) """
          <div class="section-title">4. النثريات والمصروفات المباشرة</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>البيان</th><th>التصنيف</th><th>المبلغ</th>
              </tr>
            </thead>
            <tbody>
              $pettyRows
              <tr class="total-row">
                <td colspan="3">إجمالي النثريات</td>
                <td>${formatAmountRaw(summary.totalPettyCash)} $curr</td>
              </tr>
            </tbody>
          </table>
          """ else ""}

          ${if (fundings.isNotEmpty()) """
          <div class="section-title">5. تمويل المشروع ومساهمات الشركاء</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>المبلغ المودع</th><th>ملاحظات</th>
              </tr>
            </thead>
            <tbody>
              $fundingRows
              <tr class="total-row">
                <td>إجمالي التمويل المستلم</td>
                <td colspan="2">${formatAmountRaw(summary.totalFundingReceived)} $curr</td>
              </tr>
            </tbody>
          </table>
          """ else ""}
          ${PdfBrandSignature.buildSignatureHtml(appLogoBase64)}
        </body>
        </html>
        """.trimIndent()
    }

    /**
     * 2. Generate a Statement of Account for a specific Supplier / Contractor
     */
    fun generateSupplierStatement(
        project: Project,
        supplierSummary: SupplierProjectSummary,
        purchases: List<MaterialPurchase>,
        returns: List<MaterialReturn>,
        payments: List<ProjectPayment>,
        appLogoBase64: String? = null
    ): String {
        // Uses the same blank-currency fallback as the full report.
        val curr = escapeHtml(project.currency.ifBlank { "YER" })

        // The cells match the full report's purchase rows, one row per purchase in list order.
        val purchasesRows = purchases.joinToString("") { p ->
            """
            <tr>
              <td>${formatDate(p.date)}</td>
              <td>${escapeHtml(p.itemName)}</td>
              <td>${p.quantity} ${escapeHtml(p.unit)}</td>
              <td>${formatAmountRaw(p.unitPrice)}</td>
              <td>${formatAmountRaw(p.totalAmount)}</td>
              <td>${formatAmountRaw(p.paidAmount)}</td>
              <td>${formatAmountRaw(p.remainingAmount)}</td>
            </tr>
            """.trimIndent()
        }

        // The quantity is shown without a unit, matching the five-column returns header.
        val returnsRows = returns.joinToString("") { r ->
            """
            <tr>
              <td>${formatDate(r.date)}</td>
              <td>${escapeHtml(r.itemName)}</td>
              <td>${r.quantity}</td>
              <td>${formatAmountRaw(r.unitPrice)}</td>
              <td>${formatAmountRaw(r.totalAmount)}</td>
            </tr>
            """.trimIndent()
        }

        // Null or blank payment notes fall back to a fixed Arabic phrase, which is a different
        // default from the worker clearance.
        val paymentsRows = payments.joinToString("") { pay ->
            """
            <tr>
              <td>${formatDate(pay.date)}</td>
              <td>${formatAmountRaw(pay.amount)} $curr</td>
              <td>${pay.notes?.let { escapeHtml(it) }.takeUnless { it.isNullOrBlank() } ?: "تسديد دفعة على الحساب"}</td>
            </tr>
            """.trimIndent()
        }

        // The supplier's phone appears in parentheses only when it is not blank. The purchases
        // table is always rendered, even when empty. The returns and payments tables are included
        // only for non-empty lists. The three cards show netPurchased, totalPaid and remainingDebt
        // from the summary. The signature boxes come before the brand signature block.
        return """
        <!DOCTYPE html>
        <html lang="ar" dir="rtl">
        <head>
          <meta charset="utf-8"/>
          <style>${baseCss()}</style>
        </head>
        <body>
          <div class="header">
            <h1>كشف حساب مورد / تاجر</h1>
            <p>المشروع: <strong>${escapeHtml(project.name)}</strong></p>
            <p>المورد: <strong>${escapeHtml(supplierSummary.supplierName)}</strong> ${if (supplierSummary.phone.isNotBlank()) "(${escapeHtml(supplierSummary.phone)})" else ""}</p>
            <p>تاريخ الكشف: ${formatDate(System.currentTimeMillis())} | العملة: $curr</p>
          </div>

          <div class="metrics-grid">
            <div class="metric-card cost">
              <div class="title">صافي قيمة المواد المسحوبة</div>
              <div class="value">${formatAmountRaw(supplierSummary.netPurchased)} $curr</div>
            </div>
            <div class="metric-card paid">
              <div class="title">إجمالي المدفوع له</div>
              <div class="value">${formatAmountRaw(supplierSummary.totalPaid)} $curr</div>
            </div>
            <div class="metric-card debt">
              <div class="title">الرصيد المتبقي له (دين)</div>
              <div class="value">${formatAmountRaw(supplierSummary.remainingDebt)} $curr</div>
            </div>
          </div>

          <div class="section-title">فواتير المواد المسحوبة</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>المادة</th><th>الكمية</th><th>السعر</th><th>الإجمالي</th><th>المدفوع نقداً</th><th>المتبقي</th>
              </tr>
            </thead>
            <tbody>$purchasesRows</tbody>
          </table>

          ${if (returns.isNotEmpty()) """
          <div class="section-title">مرتجعات المواد</div>
          <table>
            <thead><tr><th>التاريخ</th><th>المادة</th><th>الكمية</th><th>السعر</th><th>الإجمالي المخصوم</th></tr></thead>
            <tbody>$returnsRows</tbody>
          </table>
          """ else ""}

          ${if (payments.isNotEmpty()) """
          <div class="section-title">الدفعات المسددة لاحقاً</div>
          <table>
            <thead><tr><th>التاريخ</th><th>المبلغ المسلم</th><th>ملاحظات</th></tr></thead>
            <tbody>$paymentsRows</tbody>
          </table>
          """ else ""}

          <div class="signatures">
            <div class="sig-box">توقيع المستلم (المورد)</div>
            <div class="sig-box">توقيع المسؤول عن المشروع</div>
          </div>
          ${PdfBrandSignature.buildSignatureHtml(appLogoBase64)}
        </body>
        </html>
        """.trimIndent()
    }

    /**
     * 3. Generate A Detailed Worker Wages & Advance Voucher / Balances Certificate
     */
    fun generateWorkerClearance(
        project: Project,
        workerSummary: WorkerProjectSummary,
        workLogs: List<WorkerWorkLog>,
        payments: List<ProjectPayment>,
        appLogoBase64: String? = null
    ): String {
        // Uses the same currency resolution as the other two generators.
        val curr = escapeHtml(project.currency.ifBlank { "YER" })

        // The rows match the full report's work-log rows, including the "-" fallback for notes.
        val workLogsRows = workLogs.joinToString("") { w ->
            """
            <tr>
              <td>${formatDate(w.date)}</td>
              <td>${w.daysCount}</td>
              <td>${formatAmountRaw(w.dailyWageRate)}</td>
              <td>${formatAmountRaw(w.totalWage)}</td>
              <td>${w.notes?.let { escapeHtml(it) }.takeUnless { it.isNullOrBlank() } ?: "-"}</td>
            </tr>
            """.trimIndent()
        }

        // Null or blank notes fall back to a fixed Arabic phrase, which is a different default
        // from the supplier statement.
        val paymentsRows = payments.joinToString("") { pay ->
            """
            <tr>
              <td>${formatDate(pay.date)}</td>
              <td>${formatAmountRaw(pay.amount)} $curr</td>
              <td>${pay.notes?.let { escapeHtml(it) }.takeUnless { it.isNullOrBlank() } ?: "سُلفة / دفعة نقدية"}</td>
            </tr>
            """.trimIndent()
        }

        // The third card's class depends on remainingBalance. Only a strictly positive value such
        // as 150.0 picks "debt" (red). 0.0 or -50.0 picks "paid" (green). The first card's title
        // embeds totalDays as given. Both tables always render, even when empty. The
        // acknowledgement paragraph repeats the escaped project name.
        return """
        <!DOCTYPE html>
        <html lang="ar" dir="rtl">
        <head>
          <meta charset="utf-8"/>
          <style>${baseCss()}</style>
        </head>
        <body>
          <div class="header">
            <h1>سجل حساب ومخالصة عامل</h1>
            <p>المشروع: <strong>${escapeHtml(project.name)}</strong></p>
            <p>اسم العامل: <strong>${escapeHtml(workerSummary.workerName)}</strong> ${if (workerSummary.phone.isNotBlank()) "(${escapeHtml(workerSummary.phone)})" else ""}</p>
            <p>تاريخ المخالصة: ${formatDate(System.currentTimeMillis())} | العملة: $curr</p>
          </div>

          <div class="metrics-grid">
            <div class="metric-card cost">
              <div class="title">إجمالي أيام العمل (${workerSummary.totalDays} يوم)</div>
              <div class="value">${formatAmountRaw(workerSummary.totalEarned)} $curr</div>
            </div>
            <div class="metric-card paid">
              <div class="title">إجمالي السُلف والدفعات</div>
              <div class="value">${formatAmountRaw(workerSummary.totalPaid)} $curr</div>
            </div>
            <div class="metric-card ${if (workerSummary.remainingBalance > 0.0) "debt" else "paid"}">
              <div class="title">صافي المستحق للمخالصة</div>
              <div class="value">${formatAmountRaw(workerSummary.remainingBalance)} $curr</div>
            </div>
          </div>

          <div class="section-title">سجل أيام وساعات العمل</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>عدد الأيام</th><th>أجر اليومية</th><th>المبلغ المستحق</th><th>البيان</th>
              </tr>
            </thead>
            <tbody>$workLogsRows</tbody>
          </table>

          <div class="section-title">السُلف والدفعات المسلمة له</div>
          <table>
            <thead>
              <tr>
                <th>التاريخ</th><th>المبلغ المسلم</th><th>البيان</th>
              </tr>
            </thead>
            <tbody>$paymentsRows</tbody>
          </table>

          <div style="margin-top: 24px; padding: 12px; background: #f8fafc; border: 1px solid #cbd5e1; border-radius: 6px; font-size: 13px;">
            أقر أنا الموقع أدناه باستلامي كافة مستحقاتي المالية عن عملي في مشروع (${escapeHtml(project.name)}) حتى تاريخه، ولا يحق لي المطالبة بأي مبالغ إضافية عن هذه الفترة.
          </div>

          <div class="signatures">
            <div class="sig-box">توقيع العامل (المقر بما فيه)</div>
            <div class="sig-box">توقيع المشرف / المسؤول</div>
          </div>
          ${PdfBrandSignature.buildSignatureHtml(appLogoBase64)}
        </body>
        </html>
        """.trimIndent()
    }
}
