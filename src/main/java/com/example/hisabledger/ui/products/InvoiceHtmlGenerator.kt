/*
 * Builds a complete right-to-left Arabic sales invoice as one self-contained HTML string, ready
 * for a WebView or a PDF renderer. The caller passes a sale, its line items paired with their
 * products (if known), and display options. Each piece of markup is computed first: a formatted
 * date, the payment label and badge, the item table rows, and optional total rows. These pieces
 * are then spliced into a single template with inline CSS and an appended brand signature.
 * User-supplied text goes through escapeHtml, and amounts go through formatAmountRaw. Nothing is
 * stored between calls.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.util.PdfBrandSignature
import com.example.hisabledger.util.escapeHtml
import com.example.hisabledger.util.formatAmountRaw
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object InvoiceHtmlGenerator {

    fun generateHtml(
        sale: Sale,
        items: List<Pair<SaleItem, Product?>>,
        contactName: String?,
        currencyCode: String,
        companyName: String? = null,
        appLogoBase64: String? = null
    ): String {
        // A new SimpleDateFormat is created on each call because the class is not thread-safe.
        // Locale.US keeps Western digits. createdAt is read as epoch milliseconds and shown in the
        // device's default time zone, e.g. "2024/03/05 14:07".
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US)
        val dateStr = dateFormat.format(Date(sale.createdAt))
        // The label and the CSS class both come from isCreditSale, so the badge colour always
        // matches its text.
        val paymentTypeStr = if (sale.isCreditSale) "آجل" else "نقدي"
        val badgeClass = if (sale.isCreditSale) "badge-credit" else "badge-cash"

        // Rows keep the order of items. An empty list gives an empty tbody, with headers only. The
        // index drives zebra striping: indices 1, 3, 5… (the second, fourth… rows) get alt-row.
        val rowsHtml = items.mapIndexed { index, (item, product) ->
            val pName = escapeHtml(product?.name ?: "منتج #${item.productId}")
            // The line total is recalculated from quantity and unit price, not read from a stored
            // field. For example, 3 × 2.5 gives 7.5, which formatAmountRaw then formats.
            val lineTotal = item.quantity * item.unitPrice
            val rowClass = if (index % 2 == 1) "class=\"alt-row\"" else ""
            """
            <tr $rowClass>
              <td>$pName</td>
              <td style="text-align: center;">${item.quantity}</td>
              <td style="text-align: left;">${formatAmountRaw(item.unitPrice)} ${escapeHtml(currencyCode)}</td>
              <td style="text-align: left; font-weight: bold;">${formatAmountRaw(lineTotal)} ${escapeHtml(currencyCode)}</td>
            </tr>
            """.trimIndent()
        }.joinToString("")

        // The currency code is escaped once here and reused in every totals row and the meta grid.
        val safeCurrencyCode = escapeHtml(currencyCode)
        // Shown only when the discount is strictly positive. The stored value is printed with a
        // hard-coded leading minus, so a discount of 5 appears as -5.
        val discountHtml = if (sale.discount > 0) {
            "<div class=\"total-row discount\"><span>الخصم:</span><span>-${formatAmountRaw(sale.discount)} $safeCurrencyCode</span></div>"
        } else ""

        // Outstanding debt appears only when remainingAmount is above zero, so fully paid sales
        // show no debt line.
        val remainingHtml = if (sale.remainingAmount > 0) {
            "<div class=\"total-row remaining\"><span>المتبقي (دين):</span><span>${formatAmountRaw(sale.remainingAmount)} $safeCurrencyCode</span></div>"
        } else ""

        // Change returned to the customer is shown only when positive. A zero or negative value
        // omits the row.
        val changeHtml = if (sale.changeAmount > 0) {
            "<div class=\"total-row\"><span>الباقي للعميل:</span><span>${formatAmountRaw(sale.changeAmount)} $safeCurrencyCode</span></div>"
        } else ""

        // Null, empty or whitespace-only company names drop the whole company-name div, so the
        // invoice title moves to the top.
        val finalCompanyName = if (!companyName.isNullOrBlank()) {
            "<div class=\"company-name\">${escapeHtml(companyName)}</div>"
        } else ""

        // Subtotal, net total and paid amount come straight from the sale's stored fields, not
        // from summing the rows. The contact line is skipped when the name is blank. The print
        // media rules keep table rows and the totals card from splitting across pages. The
        // signature markup from PdfBrandSignature is placed last, after the footer.
        return """
        <!DOCTYPE html><html lang="ar" dir="rtl"><head>
        <meta charset="utf-8"/>
        <meta name="viewport" content="width=device-width, initial-scale=1.0"/>
        <title>فاتورة #${sale.id}</title>
        <style>
          * { box-sizing: border-box; }
          body {
            font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, "Helvetica Neue", Arial, sans-serif;
            direction: rtl;
            padding: 32px;
            color: #1E293B;
            background-color: #FFFFFF;
            max-width: 800px;
            margin: 0 auto;
          }
          .header-container {
            border-bottom: 2px solid #E2E8F0;
            padding-bottom: 16px;
            margin-bottom: 20px;
            display: flex;
            justify-content: space-between;
            align-items: flex-start;
          }
          .company-name {
            font-size: 22px;
            font-weight: 800;
            color: #1E3A8A;
            margin-bottom: 4px;
          }
          .invoice-title {
            font-size: 18px;
            font-weight: bold;
            color: #0F172A;
          }
          .badge {
            display: inline-block;
            padding: 4px 10px;
            border-radius: 9999px;
            font-size: 13px;
            font-weight: 600;
            margin-top: 6px;
          }
          .badge-cash { background-color: #DCFCE7; color: #15803D; }
          .badge-credit { background-color: #FEE2E2; color: #B91C1C; }
          .meta-grid {
            display: grid;
            grid-template-columns: 1fr 1fr;
            gap: 8px 16px;
            font-size: 14px;
            color: #475569;
            margin-bottom: 20px;
            background-color: #F8FAFC;
            padding: 12px 16px;
            border-radius: 8px;
            border: 1px solid #E2E8F0;
          }
          .meta-item span { font-weight: 600; color: #0F172A; }
          table {
            width: 100%;
            border-collapse: collapse;
            margin-top: 16px;
            border-radius: 8px;
            overflow: hidden;
            border: 1px solid #CBD5E1;
          }
          th {
            background-color: #1E3A8A;
            color: #FFFFFF;
            padding: 10px 12px;
            text-align: right;
            font-size: 14px;
          }
          td {
            border-bottom: 1px solid #E2E8F0;
            padding: 10px 12px;
            font-size: 14px;
          }
          .alt-row { background-color: #F8FAFC; }
          .totals-card {
            margin-top: 24px;
            margin-right: auto;
            max-width: 340px;
            background-color: #F8FAFC;
            border: 1px solid #E2E8F0;
            border-radius: 8px;
            padding: 16px;
          }
          .total-row {
            display: flex;
            justify-content: space-between;
            padding: 6px 0;
            font-size: 14px;
            color: #475569;
          }
          .total-row.net {
            border-top: 1px solid #CBD5E1;
            border-bottom: 1px solid #CBD5E1;
            padding: 10px 0;
            margin: 6px 0;
            font-size: 17px;
            font-weight: 800;
            color: #0F172A;
          }
          .total-row.discount { color: #D97706; }
          .total-row.remaining { color: #DC2626; font-weight: bold; }
          .footer-note {
            margin-top: 36px;
            text-align: center;
            font-size: 13px;
            color: #94A3B8;
            border-top: 1px dashed #CBD5E1;
            padding-top: 12px;
          }
          @media print {
            body { padding: 0; }
            tr, .totals-card { page-break-inside: avoid; break-inside: avoid; }
          }
        </style>
        </head><body>
          <div class="header-container">
            <div>
              $finalCompanyName
              <div class="invoice-title">فاتورة مبيعات #${sale.id}</div>
              <div class="badge $badgeClass">$paymentTypeStr</div>
            </div>
            <div style="text-align: left; font-size: 13px; color: #64748B;">
              <div>تاريخ الإصدار</div>
              <div style="font-weight: bold; color: #0F172A;">$dateStr</div>
            </div>
          </div>

          <div class="meta-grid">
            <div class="meta-item">رقم الفاتورة: <span>#${sale.id}</span></div>
            <div class="meta-item">طريقة الدفع: <span>$paymentTypeStr</span></div>
            ${if (!contactName.isNullOrBlank()) "<div class=\"meta-item\">العميل: <span>${escapeHtml(contactName)}</span></div>" else ""}
            <div class="meta-item">العملة: <span>$safeCurrencyCode</span></div>
          </div>

          <table>
            <thead>
              <tr>
                <th style="width: 45%;">المنتج</th>
                <th style="text-align: center; width: 15%;">الكمية</th>
                <th style="text-align: left; width: 20%;">السعر</th>
                <th style="text-align: left; width: 20%;">الإجمالي</th>
              </tr>
            </thead>
            <tbody>$rowsHtml</tbody>
          </table>

          <div class="totals-card">
            <div class="total-row"><span>المجموع الفرعي:</span><span>${formatAmountRaw(sale.subtotalAmount)} $safeCurrencyCode</span></div>
            ${discountHtml}
            <div class="total-row net"><span>الصافي النهائي:</span><span>${formatAmountRaw(sale.totalAmount)} $safeCurrencyCode</span></div>
            <div class="total-row"><span>المبلغ المدفوع:</span><span>${formatAmountRaw(sale.paidAmount)} $safeCurrencyCode</span></div>
            $remainingHtml
            $changeHtml
          </div>

          <div class="footer-note">
            شكراً لتعاملكم معنا
          </div>
          ${PdfBrandSignature.buildSignatureHtml(appLogoBase64)}
        </body></html>
        """.trimIndent()
    }
}
