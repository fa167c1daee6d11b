/*
 * Writes the ledger's transactions as a CSV file to a Storage Access Framework Uri, for the
 * settings screen's export. The text starts with a UTF-8 BOM so that Excel reads the Arabic
 * cells, then the header row and one CRLF-terminated row per transaction, each cell quoted as
 * ProductCsv does. Every failure is reported as false instead of being thrown.
 */
package com.example.hisabledger.util

import android.content.Context
import android.net.Uri
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import java.util.Locale

object ExportUtils {

    private const val BOM = "\uFEFF"

    val TRANSACTION_HEADERS_AR = listOf(
        "التاريخ", "جهة الاتصال", "رقم الهاتف", "النوع", "المبلغ", "العملة", "الوصف", "تاريخ الاستحقاق"
    )

    /**
     * Rows keep the order of [transactions]. The contact of each row is looked up by id among
     * [contacts], and a transaction whose contact is missing gets blank name and phone cells. The
     * type cell prefers the custom label in [labels], and both dates follow the app's
     * [dateFormat] preference with ASCII digits.
     */
    fun exportTransactionsToCsv(
        context: Context,
        uri: Uri,
        transactions: List<Transaction>,
        contacts: List<Contact>,
        labels: Map<TransactionType, String>,
        dateFormat: String
    ): Boolean {
        return try {
            val contactsById = contacts.associateBy { it.id }
            val sb = StringBuilder(BOM)
            sb.append(TRANSACTION_HEADERS_AR.joinToString(",")).append("\r\n")
            transactions.forEach { t ->
                val contact = contactsById[t.contactId]
                val row = listOf(
                    formatDate(t.date, dateFormat, Locale.US),
                    contact?.name.orEmpty(),
                    contact?.phone.orEmpty(),
                    t.type.displayLabel(context, labels),
                    num(t.amount),
                    t.currency,
                    t.description.orEmpty(),
                    t.dueDate?.let { formatDate(it, dateFormat, Locale.US) }.orEmpty()
                )
                sb.append(row.joinToString(",") { escape(it) }).append("\r\n")
            }
            // "w" truncates an existing file; the provider's default mode is the fallback.
            val outputStream = context.contentResolver.openOutputStream(uri, "w")
                ?: context.contentResolver.openOutputStream(uri)
                ?: return false
            outputStream.use { out ->
                out.write(sb.toString().toByteArray(Charsets.UTF_8))
                out.flush()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Whole amounts without a fraction, others in plain notation, so spreadsheets read numbers. */
    private fun num(v: Double): String = if (v % 1.0 == 0.0) v.toLong().toString() else v.toBigDecimal().toPlainString()

    private fun escape(v: String): String {
        if (v.any { it == ',' || it == '"' || it == '\n' || it == '\r' || it == ';' }) {
            return "\"" + v.replace("\"", "\"\"") + "\""
        }
        return v
    }
}
