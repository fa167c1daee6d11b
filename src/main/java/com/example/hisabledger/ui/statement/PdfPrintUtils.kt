/*
 * Turns an HTML statement into a multi-page A4 PDF. It loads the HTML into an off-screen WebView
 * on the main thread, then slices the rendered view into pages with PdfDocument. The suspend entry
 * point hops to the main looper and waits for page load plus two fixed delays. It then reads the
 * content height through JavaScript, lays the view out at a fixed width, and hands it to the page
 * slicer. The coroutine resumes with the written file or the first exception. Saved files live in
 * a statements folder under app-private storage, which the listing, sharing and opening helpers
 * all use.
 */
package com.example.hisabledger.ui.statement

import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.hisabledger.util.PdfBrandSignature
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object PdfPrintUtils {

    /**
     * Subfolder of filesDir shared by the generator and getSavedStatements, so both must agree on
     * this name.
     */
    private const val STATEMENTS_DIR = "statements"
    // Fixed width (in pixels) used to lay out and render the WebView
    private const val RENDER_WIDTH = 1000 
    /**
     * A4 page size in PDF points (1/72 inch), used both as the page box and to derive the scale
     * factor.
     */
    private const val A4_WIDTH_PTS = 595
    private const val A4_HEIGHT_PTS = 842

    /**
     * A null fileName yields a timestamped name, and an existing file of the same name is
     * overwritten. When context is not an Activity, the WebView is never attached and is only
     * measured manually.
     */
    suspend fun generatePdfFromHtml(
        context: Context,
        htmlContent: String,
        fileName: String? = null
    ): File = suspendCancellableCoroutine { continuation ->
        val handler = Handler(Looper.getMainLooper())
        
        // All WebView work runs on the main looper because WebView must be created and used on the
        // UI thread. The coroutine stays suspended until one of the resume calls below.
        handler.post {
            try {
                // Enable slow whole document draw to ensure all content is rendered properly
                try { WebView::class.java.getMethod("enableSlowWholeDocumentDraw").invoke(null) } catch (_: Exception) {}

                val webView = WebView(context)
                
                webView.settings.apply {
                    @Suppress("SetJavaScriptEnabled")
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    layoutAlgorithm = android.webkit.WebSettings.LayoutAlgorithm.NORMAL
                }

                // Use software layer rendering
                webView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null)
                
                // Add to hierarchy before measurement to ensure it's "attached"
                val rootView = (context as? android.app.Activity)?.findViewById<ViewGroup>(android.R.id.content)
                // Width matches RENDER_WIDTH so the page lays out at the same width as the later
                // exact measure, while INVISIBLE keeps it out of sight.
                val tempParams = ViewGroup.LayoutParams(RENDER_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                webView.visibility = android.view.View.INVISIBLE
                
                rootView?.addView(webView, tempParams)

                // The client is set before loadDataWithBaseURL below so the finish callback for
                // that load is received.
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Delay to give assets/images time to load and render
                        handler.postDelayed({
                            try {
                                // Get actual content height from JS for better accuracy
                                webView.evaluateJavascript("document.body.offsetHeight") { heightStr ->
                                    val contentHeight = heightStr?.toIntOrNull() ?: webView.contentHeight
                                    val density = context.resources.displayMetrics.density
                                    // offsetHeight is in CSS pixels, so it is multiplied by
                                    // density and floored at RENDER_WIDTH. For example, 1200 at
                                    // density 2.0 gives 2400, while 300 gives 600, which is raised
                                    // to 1000. A non-numeric result falls back to
                                    // WebView.contentHeight.
                                    val actualHeight = (contentHeight * density).toInt().coerceAtLeast(RENDER_WIDTH)

                                    // Remove from hierarchy after getting height
                                    rootView?.removeView(webView)

                                    // Measure and layout the webview with fixed width
                                    val widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(RENDER_WIDTH, android.view.View.MeasureSpec.EXACTLY)
                                    val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(actualHeight, android.view.View.MeasureSpec.EXACTLY)
                                    // Measuring with EXACTLY specs and calling layout explicitly
                                    // gives the detached view a definite size, which draw needs to
                                    // paint the full height onto the PDF canvas.
                                    webView.measure(widthSpec, heightSpec)
                                    webView.layout(0, 0, RENDER_WIDTH, actualHeight)

                                    // A second short delay lets the WebView repaint at its new
                                    // size before it is drawn.
                                    handler.postDelayed({
                                        try {
                                            val saveDir = File(context.filesDir, STATEMENTS_DIR)
                                            // If the folder cannot be made, the FileOutputStream
                                            // in createManualPdf throws and the catch below
                                            // resumes with that exception.
                                            if (!saveDir.exists()) saveDir.mkdirs()
                                            
                                            // Locale.US keeps the timestamp digits ASCII
                                            // regardless of device language.
                                            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                                            val outputFile = File(saveDir, fileName ?: "Statement_$timestamp.pdf")
                                            
                                            createManualPdf(webView, actualHeight, outputFile)
                                            
                                            // The WebView is destroyed on both the success and
                                            // failure paths once drawing is done.
                                            webView.destroy()
                                            // isActive prevents resuming a coroutine that was
                                            // cancelled or already resumed, which would throw.
                                            if (continuation.isActive) {
                                                continuation.resume(outputFile)
                                            }
                                        } catch (e: Exception) {
                                            webView.destroy()
                                            if (continuation.isActive) continuation.resumeWithException(e)
                                        }
                                    }, 250)
                                }
                            } catch (e: Exception) {
                                // Covers failures before the JavaScript callback runs; the view
                                // may still be attached here, so it is removed before being
                                // destroyed.
                                rootView?.removeView(webView)
                                webView.destroy()
                                if (continuation.isActive) continuation.resumeWithException(e)
                            }
                        }, 1000)
                    }
                }
                
                // The signature is injected before loading, so it counts toward the measured
                // height and appears in the PDF.
                val brandedHtml = PdfBrandSignature.ensureSignature(
                    htmlContent,
                    PdfBrandSignature.loadAppIconBase64(context)
                )
                // With a null base URL, relative links in the HTML have nothing to resolve
                // against, so images need to be embedded inline, as the base64 icon is.
                webView.loadDataWithBaseURL(null, brandedHtml, "text/html", "UTF-8", null)

            } catch (e: Exception) {
                // Reports setup failures, such as WebView construction, to the caller.
                if (continuation.isActive) continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Each page scales the whole view to A4 width, shifts it up by the pages already emitted and
     * draws it, letting the page bounds clip the rest. At width 1000, scale is 0.595 and each page
     * covers (842 / 0.595).toInt() = 1415 view pixels. A 3000-pixel view therefore yields pages at
     * offsets 0, 1415 and 2830.
     */
    private fun createManualPdf(webView: WebView, contentHeight: Int, outputFile: File) {
        val document = PdfDocument()
        try {
        // Falls back to RENDER_WIDTH if the view has no measured width, keeping the scale finite.
        val targetWidth = (webView.measuredWidth.takeIf { it > 0 } ?: RENDER_WIDTH)
        
        // Calculate scale ratio to fit target width onto A4 width
        val scale = A4_WIDTH_PTS.toFloat() / targetWidth.toFloat()
        // Height that corresponds to a page in the WebView's coordinate space
        val pageHeightInWebView = (A4_HEIGHT_PTS / scale).toInt()
        
        var yOffset = 0
        var pageNumber = 1

        // Emits at least one page for any positive height; a zero or negative height writes a
        // document with no pages.
        while (yOffset < contentHeight) {
            val pageInfo = PdfDocument.PageInfo.Builder(A4_WIDTH_PTS, A4_HEIGHT_PTS, pageNumber).create()
            val page = document.startPage(pageInfo)
            val canvas = page.canvas
            
            // Scale the canvas to fit the webview content horizontally
            canvas.scale(scale, scale)
            
            // Translate to the current vertical slice of the webview
            canvas.translate(0f, -yOffset.toFloat())
            
            // Draw the entire webview into the transformed canvas
            webView.draw(canvas)
            
            // Each page must be finished before the next startPage call.
            document.finishPage(page)
            
            yOffset += pageHeightInWebView
            pageNumber++
        }

        FileOutputStream(outputFile).use {
            document.writeTo(it)
        }
        } finally {
            // Releases the document's native resources whether or not writing succeeded.
            document.close()
        }
    }

    /**
     * The authority must match a FileProvider declared as packageName.provider whose paths cover
     * filesDir/statements, otherwise getUriForFile throws.
     */
    fun sharePdf(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content URI without any storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "Share Statement"))
    }

    fun openPdf(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK allows this to be started from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // The chooser title and fallback toast are Arabic user-facing strings; the toast is
            // shown only if starting the activity throws.
            context.startActivity(Intent.createChooser(intent, "عرض الملف").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Toast.makeText(context, "لا يوجد تطبيق لعرض ملفات PDF", Toast.LENGTH_SHORT).show()
        }
    }

    fun getSavedStatements(context: Context): List<File> {
        val saveDir = File(context.filesDir, STATEMENTS_DIR)
        if (!saveDir.exists()) return emptyList()
        // Only .pdf files are listed, newest first by modification time; a null result from
        // listFiles becomes an empty list.
        return saveDir.listFiles { file -> file.extension == "pdf" }?.sortedByDescending { it.lastModified() } ?: emptyList()
    }
}
