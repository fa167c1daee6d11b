/*
 * The app's brand signature at the foot of every generated PDF: the launcher icon as inline base64
 * PNG and the app name. The HTML generators append it themselves; PdfPrintUtils calls
 * ensureSignature so a document that lacks it still gets exactly one.
 */
package com.example.hisabledger.util

import android.content.Context
import android.util.Base64
import com.example.hisabledger.R

object PdfBrandSignature {

    /** Class of the signature block; ensureSignature looks for it to avoid adding a second one. */
    private const val SIGNATURE_CLASS = "app-brand-signature"

    /** The launcher icon as base64 PNG, or null when it cannot be read. */
    fun loadAppIconBase64(context: Context): String? = try {
        val bytes = context.resources.openRawResource(R.mipmap.ic_launcher).use { it.readBytes() }
        Base64.encodeToString(bytes, Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /** A null icon leaves the signature as the app name alone. */
    fun buildSignatureHtml(appIconBase64: String?): String {
        val icon = appIconBase64?.let {
            "<img src=\"data:image/png;base64,$it\" style=\"width:18px;height:18px;vertical-align:middle;margin:0 6px;\">"
        } ?: ""
        return "<div class=\"$SIGNATURE_CLASS\" style=\"margin-top:24px;text-align:center;font-size:11px;color:#94A3B8;\">" +
            "${icon}Hisab Ledger</div>"
    }

    /** Inserts the signature before the closing body tag, or at the end, unless the html already has it. */
    fun ensureSignature(html: String, appIconBase64: String?): String {
        if (html.contains(SIGNATURE_CLASS)) return html
        val signature = buildSignatureHtml(appIconBase64)
        val bodyEnd = html.lastIndexOf("</body>", ignoreCase = true)
        return if (bodyEnd >= 0) html.substring(0, bodyEnd) + signature + html.substring(bodyEnd) else html + signature
    }
}
