/*
 * The app's brand signature at the foot of every generated PDF: the app icon, inlined as a base64
 * PNG, and the app's name. buildSignatureHtml makes the block; ensureSignature adds it to a page
 * that has none yet, so a page built with the signature is not signed twice.
 */
package com.example.hisabledger.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import java.io.ByteArrayOutputStream

object PdfBrandSignature {

    private const val MARKER = "app-brand-signature"
    private const val ICON_SIZE_PX = 96

    /** The launcher icon drawn at [ICON_SIZE_PX] as a base64 PNG, or null when it can't be read. */
    fun loadAppIconBase64(context: Context): String? = runCatching {
        val icon = context.packageManager.getApplicationIcon(context.applicationInfo)
        val bitmap = Bitmap.createBitmap(ICON_SIZE_PX, ICON_SIZE_PX, Bitmap.Config.ARGB_8888)
        icon.setBounds(0, 0, ICON_SIZE_PX, ICON_SIZE_PX)
        icon.draw(Canvas(bitmap))
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }.getOrNull()

    /** The signature block; without an icon it holds the name alone. */
    fun buildSignatureHtml(appIconBase64: String?): String {
        val icon = appIconBase64?.let {
            "<img src=\"data:image/png;base64,$it\" style=\"width: 18px; height: 18px; vertical-align: middle; margin-left: 6px;\">"
        }.orEmpty()
        return """<div class="$MARKER" style="margin-top: 24px; text-align: center; font-size: 11px; color: #888;">$icon<span>Hisab Ledger</span></div>"""
    }

    /** Adds the signature before </body> (or at the end) unless the page already has one. */
    fun ensureSignature(html: String, appIconBase64: String?): String {
        if (html.contains(MARKER)) return html
        val signature = buildSignatureHtml(appIconBase64)
        val bodyEnd = html.lastIndexOf("</body>", ignoreCase = true)
        return if (bodyEnd >= 0) html.substring(0, bodyEnd) + signature + html.substring(bodyEnd) else html + signature
    }
}
