/*
 * Builds invoice HTML from a sale plus the screen's current state, renders it to PDF, then shares
 * it; any exception becomes a short toast.
 */
package com.example.hisabledger.ui.products

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.ui.statement.PdfPrintUtils
import com.example.hisabledger.util.PdfBrandSignature

/**
 * ينشئ ملف PDF للفاتورة مع رمز التطبيق ثم يشاركه، ويعرض رسالة عند الفشل.
 */
internal suspend fun shareSaleInvoice(
    sale: Sale,
    context: Context,
    state: State<SaleInvoiceUiState>,
) {
    try {
        // Values are read from state.value when this runs, so the PDF reflects the latest screen
        // state.
        val items = state.value.items
        val contact = state.value.contact
        val html =
            InvoiceHtmlGenerator.generateHtml(
                sale,
                items,
                contact?.name,
                state.value.currencyCode,
                state.value.companyName,
                PdfBrandSignature.loadAppIconBase64(context),
            )
        // Sale id 7 yields invoice_7.pdf.
        val file = PdfPrintUtils.generatePdfFromHtml(context, html, "invoice_${sale.id}.pdf")
        PdfPrintUtils.sharePdf(context, file)
    } catch (e: Exception) {
        // A null exception message falls back to a fixed text.
        Toast.makeText(context, e.message ?: "تعذر إنشاء الفاتورة", Toast.LENGTH_SHORT).show()
    }
}
