/*
 * Builds one printable right-to-left HTML document of account statements for one or more contacts,
 * laid out for A4 pages. generateHtml encodes the optional logo once and writes the document head
 * with the stylesheet from generateCss. It then calls generateStatementTable for each
 * ContactStatement and ends with the brand signature. generateStatementTable renders either a
 * header plus a summary box, or the header, transaction rows in chunks of 18 and closing totals,
 * as showTransactionDetails selects. The company name, contact name, header lines, currency and
 * descriptions pass through escapeHtml before they go into the markup.
 */
package com.example.hisabledger.ui.statement

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.ContactStatement
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.util.PdfBrandSignature
import com.example.hisabledger.util.displayLabel
import com.example.hisabledger.util.escapeHtml
import com.example.hisabledger.util.formatAmountForHtml
import com.example.hisabledger.util.formatDate
import com.example.hisabledger.util.isCredit
import java.io.ByteArrayOutputStream

/**
 * Holds no state: every call builds a fresh StringBuilder, so calls do not affect one another.
 */
object StatementHtmlGenerator {

    /**
     * Returns the whole document as one string. headerRightText and headerLeftText may hold
     * several lines separated by \n, and customLabels overrides transaction type labels through
     * displayLabel. The last four parameters are passed unchanged to every statement table.
     */
    fun generateHtml(
        context: Context,
        companyName: String,
        logoUri: Uri?,
        headerLeftText: String,
        headerRightText: String,
        period: String,
        statements: List<ContactStatement>,
        currency: String,
        customLabels: Map<TransactionType, String> = emptyMap(),
        showTransactionDetails: Boolean = true,
        includeTransactionNotes: Boolean = false,
        dateFormatPattern: String = "DD/MM/YYYY"
    ): String {
        // The logo is read and Base64-encoded once here, and the same string goes into every
        // statement header. A null Uri, or any failure inside convertUriToBase64, leaves it null,
        // and the img tag is then skipped everywhere.
        val logoBase64 = logoUri?.let { convertUriToBase64(context, it) }

        val html = StringBuilder()
        // The root is declared rtl with Arabic language so column order and alignment run right to
        // left; amount cells switch back to ltr through the CSS.
        html.appendLine("<!DOCTYPE html>")
            .appendLine("<html dir=\"rtl\" lang=\"ar\">")
            .appendLine("<head>")
            .appendLine("    <meta charset=\"UTF-8\">")
            .appendLine("    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
            .appendLine("    <title>${context.getString(R.string.statement_report_title)}</title>")
            .appendLine("    <style>")
            .appendLine(generateCss())
            .appendLine("    </style>")
            .appendLine("</head>")
            .appendLine("<body>")
            .appendLine("<div class=\"page-container\">")

        // With no statements the page holds only this message followed by the signature.
        if (statements.isEmpty()) {
            html.appendLine("    <p class=\"no-data\">${context.getString(R.string.no_statements_available)}</p>")
        } else {
            statements.forEachIndexed{ index, statement ->
                // كل كشف يبدأ في صفحة جديدة
                if (index > 0) {
                    // A break goes only between statements, so the first one starts at the top
                    // without an empty leading page; three statements give two break divs.
                    html.appendLine("<div style=\"page-break-before: always;\"></div>")
                }

                html.appendLine(generateStatementTable(context, statement, currency, companyName, logoBase64, headerRightText, headerLeftText, customLabels, showTransactionDetails, includeTransactionNotes, dateFormatPattern))
            }
        }

        // The signature is appended exactly once, after all statements and still inside
        // page-container, whatever the number of statements.
        html.appendLine(PdfBrandSignature.buildSignatureHtml(PdfBrandSignature.loadAppIconBase64(context)))
        html.appendLine("</div>")
        html.appendLine("</body>")
        html.appendLine("</html>")

        return html.toString()
    }

    /**
     * Returns the fixed stylesheet, and its class names must match those written by
     * generateStatementTable. table-layout fixed with column widths 13+37+25+25 = 100% keeps
     * columns aligned across the separate per-chunk tables. display table-header-group on thead
     * lets a print engine repeat the header if one table runs onto another sheet.
     * -webkit-print-color-adjust exact keeps backgrounds and coloured amounts in printed output,
     * and summary-box avoids being split across pages.
     */
    private fun generateCss(): String {
        return """
@page {
    margin: 10mm;
    size: A4;
}
* {
    box-sizing: border-box;
    -webkit-print-color-adjust: exact;
}
html, body {
    height: auto !important;
    overflow: visible !important;
    font-family: sans-serif;
    direction: rtl;
    background-color: #FFFFFF;
    margin: 0;
    padding: 0;
    font-size: 12px;
    color: #334155;
}
.page-container {
    width: 100%;
    height: auto !important;
    overflow: visible !important;
}

.statement-table {
    width: 100%;
    border-collapse: collapse;
    table-layout: fixed;
}

thead {
    display: table-header-group;
}

.header-card-container {
    background-color: #F8FAFC;
    border-radius: 8px;
    padding: 8px;
    border: 1px solid #E2E8F0;
    margin-bottom: 5px;
    display: table;
    width: 100%;
}

.header-column {
    display: table-cell;
    vertical-align: middle;
    width: 33.33%;
}

.company-name {
    font-weight: bold;
    font-size: 14px;
    color: #2563EB;
    margin: 0 0 2px 0;
}

p { margin: 1px 0; }

.logo-container {
    text-align: center;
}

.logo {
    width: 45px;
    height: 45px;
    border-radius: 8px;
    object-fit: cover;
    border: 1px solid #FFFFFF;
    box-shadow: 0 1px 2px rgba(0,0,0,0.1);
}

.statement-title {
    font-size: 12px;
    font-weight: bold;
    margin-top: 4px;
    text-align: center;
}

.col-header-row th {
    background-color: #F1F5F9;
    font-weight: bold;
    padding: 8px;
    border: 1px solid #CBD5E1;
    text-align: center;
}

.data-row td {
    padding: 4px;
    border: 1px solid #CBD5E1;
    word-wrap: break-word;
    font-size: 11px;
}
.data-row td small {
    font-size: 9px;
    color: #64748B;
}

.col-date { width: 13%; }
.col-desc { width: 37%; }
.col-amount { width: 25%; }
.col-balance { width: 25%; }

.td-amount, .td-balance { 
    direction: ltr; 
    text-align: center;
}

.amount-badge {
    padding: 3px 6px;
    border-radius: 4px;
    font-weight: bold;
}
.success { color: #059669; }
.danger { color: #DC2626; }

.summary-box {
    margin-top: 20px;
    border: 1px solid #CBD5E1;
    padding: 15px;
    background-color: #F8FAFC;
    page-break-inside: avoid;
}

.summary-row {
    display: flex;
    justify-content: space-between;
    margin-bottom: 10px;
}

.final-total {
    font-weight: bold;
    font-size: 16px;
    border-top: 1px solid #CBD5E1;
    padding-top: 10px;
    display: flex;
    justify-content: space-between;
}

.page-break {
    page-break-before: always;
    height: 20px; 
    display: block;
}
""".trimIndent()
    }

    /**
     * Renders one contact's statement as an HTML fragment. Its defaults mirror those of
     * generateHtml, which always passes every argument explicitly.
     */
    private fun generateStatementTable(
        context: Context,
        statement: ContactStatement,
        currency: String,
        companyName: String,
        logoBase64: String?,
        headerRightText: String,
        headerLeftText: String,
        customLabels: Map<TransactionType, String> = emptyMap(),
        showTransactionDetails: Boolean = true,
        includeTransactionNotes: Boolean = false,
        dateFormatPattern: String = "DD/MM/YYYY"
    ): String {
        // A blank statement currency falls back to the document-wide one, so statement.currency ""
        // with currency "SAR" prints SAR. The value is escaped once and reused in every header and
        // total.
        val stmtCurrency = statement.currency.ifBlank { currency }
        val safeCurrency = escapeHtml(stmtCurrency)

        val html = StringBuilder()

        // Summary-only mode writes the same header card inside a table that has only a thead, so
        // there is no column header row and no transaction row. A box follows with opening
        // balance, credits, debts and net balance, each followed by the currency.
        if (!showTransactionDetails) {
            // Summary-only: render ONLY the statement header and summary box, NO transaction table
            html.appendLine("<table class=\"statement-table\">")
            html.appendLine("    <thead>")
            html.appendLine("        <tr><td colspan=\"4\" style=\"border:none;\">")
            html.appendLine("            <div class=\"header-card-container\">")
            html.appendLine("                <div class=\"header-column\" style=\"text-align:right;\">")
            html.appendLine("                    <p class=\"company-name\">${escapeHtml(companyName)}</p>")
            // The header text is split on newlines, blank lines are dropped, and each remaining
            // line is escaped into its own paragraph; "A\n\nB" yields two paragraphs.
            headerRightText.split("\n").filter { it.isNotBlank() }.forEach { html.appendLine("<p>${escapeHtml(it)}</p>") }
            html.appendLine("                </div>")
            html.appendLine("                <div class=\"header-column logo-container\">")
            // The image is always labelled PNG because convertUriToBase64 re-encodes every source
            // image to PNG.
            if (logoBase64 != null) html.appendLine("                    <img src=\"data:image/png;base64,$logoBase64\" class=\"logo\">")
            html.appendLine("                    <div class=\"statement-title\">${context.getString(R.string.account_statement)}: ${escapeHtml(statement.contact.name)} ($safeCurrency)</div>")
            html.appendLine("                </div>")
            html.appendLine("                <div class=\"header-column\" style=\"text-align:left;\">")
            headerLeftText.split("\n").filter { it.isNotBlank() }.forEach { html.appendLine("<p>${escapeHtml(it)}</p>") }
            html.appendLine("                </div>")
            html.appendLine("            </div>")
            html.appendLine("        </td></tr>")
            html.appendLine("    </thead>")
            html.appendLine("</table>")
            // Summary box
            html.appendLine("<div class=\"summary-box\">")
            html.appendLine("    <div class=\"summary-row\">")
            html.appendLine("        <span>${context.getString(R.string.opening_balance)}:</span>")
            html.appendLine("        <span>${formatAmountForHtml(statement.openingBalance, false)} $safeCurrency</span>")
            html.appendLine("    </div>")
            html.appendLine("    <div class=\"summary-row\">")
            html.appendLine("        <span>${context.getString(R.string.total_for_you)}:</span>")
            html.appendLine("        <span class=\"success\">${formatAmountForHtml(statement.totalCredits, false)} $safeCurrency</span>")
            html.appendLine("    </div>")
            html.appendLine("    <div class=\"summary-row\">")
            html.appendLine("        <span>${context.getString(R.string.total_on_you)}:</span>")
            html.appendLine("        <span class=\"danger\">${formatAmountForHtml(statement.totalDebts, false)} $safeCurrency</span>")
            html.appendLine("    </div>")
            html.appendLine("    <div class=\"summary-row total\">")
            html.appendLine("        <span>${context.getString(R.string.net_balance)}:</span>")
            // Only a closing balance below zero gets the danger colour; zero and positive balances
            // get success.
            val isNegative = statement.closingBalance < 0
            val bColor = if (isNegative) "danger" else "success"
            html.appendLine("        <span class=\"$bColor\"><b>${formatAmountForHtml(statement.closingBalance, false)} $safeCurrency</b></span>")
            html.appendLine("    </div>")
            html.appendLine("</div>")
        } else {
        // Transactions are split into chunks of 18, and each chunk becomes its own table with its
        // own header. For example, 40 items give chunks of 18, 18 and 4, headed Page 1 / 3 through
        // Page 3 / 3. With no items there is still one empty page, so the header, the opening
        // balance and the totals are written.
        val itemsPerPage = 18
        val pages = statement.items.chunked(itemsPerPage).ifEmpty { listOf(emptyList()) }

        pages.forEachIndexed { pageIndex, pageItems ->
            if (pageIndex > 0) html.appendLine("<div class=\"page-break\"></div>")

            val safeCompanyName = escapeHtml(companyName)
            val safeContactName = escapeHtml(statement.contact.name)
            html.appendLine("<table class=\"statement-table\">")

            // --- THEAD: هذا الجزء سيتكرر في كل صفحة جديدة ---
            html.appendLine("    <thead>")
            // One cell spanning all four columns carries the header card, so it sits above the
            // column header row inside the same thead.
            html.appendLine("        <tr><td colspan=\"4\" style=\"border:none;\">")
            html.appendLine("            <div class=\"header-card-container\">")
            html.appendLine("                <div class=\"header-column\" style=\"text-align:right;\">")
            html.appendLine("                    <p class=\"company-name\">$safeCompanyName</p>")
            headerRightText.split("\n").filter { it.isNotBlank() }.forEach {
                html.appendLine("<p>${escapeHtml(it)}</p>")
            }
            html.appendLine("                </div>")
            html.appendLine("                <div class=\"header-column logo-container\">")
            if (logoBase64 != null) html.appendLine("                    <img src=\"data:image/png;base64,$logoBase64\" class=\"logo\">")
            html.appendLine("                    <div class=\"statement-title\">${context.getString(R.string.account_statement)}: $safeContactName ($safeCurrency)</div>")
            // The page counter appears only when there is more than one chunk; a single chunk
            // shows no numbering.
            if(pages.size > 1) html.appendLine("                    <div style=\"text-align:center; font-size:10px; margin-top:2px;\">${context.getString(R.string.page)} ${pageIndex + 1} / ${pages.size}</div>")
            html.appendLine("                </div>")
            html.appendLine("                <div class=\"header-column\" style=\"text-align:left;\">")
            headerLeftText.split("\n").filter { it.isNotBlank() }.forEach {
                html.appendLine("<p>${escapeHtml(it)}</p>")
            }
            html.appendLine("                </div>")
            html.appendLine("            </div>")
            html.appendLine("        </td></tr>")

            // The column header classes pick up the fixed widths from the CSS, which keeps every
            // chunk's columns the same size.
            html.appendLine("        <tr class=\"col-header-row\">")
            html.appendLine("            <th class=\"col-date\">${context.getString(R.string.date)}</th>")
            html.appendLine("            <th class=\"col-desc\">${context.getString(R.string.description)}</th>")
            html.appendLine("            <th class=\"col-amount\">${context.getString(R.string.amount)}</th>")
            html.appendLine("            <th class=\"col-balance\">${context.getString(R.string.balance)}</th>")
            html.appendLine("        </tr>")
            html.appendLine("    </thead>")

            html.appendLine("    <tbody>")

            // صف الرصيد السابق (في الصفحة الأولى فقط)
            if (pageIndex == 0 && statement.openingBalance != 0.0) {
                // An opening-balance row is added only to the first chunk, and only when that
                // balance is non-zero, so the first chunk can show 19 rows. Its sign and colour
                // follow whether the balance is below zero.
                val isBalanceNegative = statement.openingBalance < 0
                val amountColor = if (isBalanceNegative) "danger" else "success"
                val label = "${context.getString(R.string.opening_balance)} (رصيد سابق)"

                html.appendLine("        <tr class=\"data-row\" style=\"background-color: #F8FAFC;\">") // خلفية مميزة قليلاً
                html.appendLine("            <td style=\"text-align:center;\">-</td>")
                html.appendLine("            <td><b>$label</b></td>")
                html.appendLine("            <td class=\"td-amount $amountColor\">")
                html.appendLine("                ${formatAmountForHtml(kotlin.math.abs(statement.openingBalance), showPlus = true, isCredit = !isBalanceNegative)}")
                html.appendLine("            </td>")
                // The balance column shows the opening balance unsigned, as the starting point for
                // the running balances below it.
                html.appendLine("            <td class=\"td-balance\"><b>${formatAmountForHtml(statement.openingBalance, false)}</b></td>")
                html.appendLine("        </tr>")
            }

            pageItems.forEach { item ->
                val t = item.transaction
                // A transaction for which isCredit returns true is drawn with a minus symbol and
                // the danger colour; any other type gets a plus and success.
                val isDebt = isCredit(t.type)

                val dateStr = formatDate(t.date, dateFormatPattern)
                val typeStr = displayLabel(t.type, context, customLabels)

                // The description is appended after the type label only when
                // includeTransactionNotes is on and the description is non-blank. In every other
                // case the cell shows the label alone, so label Payment with description Rent
                // gives "Payment - Rent" only when notes are included.
                val combinedText = when {
                    includeTransactionNotes && !t.description.isNullOrBlank() -> "$typeStr - ${t.description}"
                    !t.description.isNullOrBlank() || includeTransactionNotes -> typeStr
                    else -> typeStr
                }
                // The text is escaped after joining, so both the custom label and the description
                // are covered by a single escapeHtml call.
                val desc = escapeHtml(combinedText)
                val symbol = if (isDebt) "-" else "+"

                html.appendLine("        <tr class=\"data-row\">")
                html.appendLine("            <td style=\"text-align:center;\">$dateStr</td>")
                html.appendLine("            <td>$desc</td>")

                val amountColor = if(isDebt) "danger" else "success"

                html.appendLine("            <td class=\"td-amount $amountColor\">")
                // The visible sign comes from symbol, and showPlus is set to false for
                // formatAmountForHtml.
                html.appendLine("                $symbol${formatAmountForHtml(t.amount, showPlus = false, isCredit = !isDebt)}")
                html.appendLine("            </td>")
                // runningBalance is taken from the item as supplied and is not recomputed here, so
                // row order and balances come from whoever built the statement.
                html.appendLine("            <td class=\"td-balance\"><b>${formatAmountForHtml(item.runningBalance, false)}</b></td>")
                html.appendLine("        </tr>")
            }
            html.appendLine("    </tbody>")

            html.appendLine("</table>")

            // صندوق الإجماليات: يظهر في الصفحة الأخيرة فقط
            val isLastPage = (pageIndex == pages.size - 1)
            // Totals appear after the last chunk only, while earlier chunks end with a 50px spacer
            // before the next page-break div. A statement of 10 items has one chunk, so its single
            // table is followed directly by the totals.
            if (isLastPage) {
                html.appendLine("<div class=\"summary-box\">")
                html.appendLine("    <div class=\"summary-row\">")
                html.appendLine("        <span>${context.getString(R.string.total_for_you)}: <b class=\"success\">${formatAmountForHtml(statement.totalCredits, false)}</b></span>")
                html.appendLine("        <span>${context.getString(R.string.total_on_you)}: <b class=\"danger\">${formatAmountForHtml(statement.totalDebts, false)}</b></span>")
                html.appendLine("    </div>")
                html.appendLine("    <div class=\"final-total\">")
                html.appendLine("        <span>${context.getString(R.string.final_balance)}</span>")
                // The currency is placed before the amount inside an ltr span, so the code and the
                // number keep that order on the right-to-left page.
                html.appendLine("        <span dir=\"ltr\">$safeCurrency ${formatAmountForHtml(statement.closingBalance, false)}</span>")
                html.appendLine("    </div>")
                html.appendLine("</div>")
            } else {
                html.appendLine("<div style=\"height: 50px;\"></div>")
            }
        }
        }

        return html.toString()
    }

    /**
     * Opens the image behind the Uri through the ContentResolver, decodes it to a Bitmap and
     * re-encodes it as PNG; the quality value is ignored for lossless PNG. The bytes are returned
     * as Base64 without line breaks so they fit inside a data URI attribute. A null stream gives
     * null, and any exception while opening, decoding or compressing is caught and also yields
     * null.
     */
    private fun convertUriToBase64(context: Context, uri: Uri): String? {
        return try {
            // use closes the input stream whether encoding finishes or throws.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
            }
        } catch (e: Exception) { null }
    }
}
