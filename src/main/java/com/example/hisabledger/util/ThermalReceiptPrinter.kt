/*
 * Keeps the chosen Bluetooth printer address and paper width in shared preferences, renders
 * receipt lines into a white bitmap, converts that bitmap into ESC/POS raster bytes and streams
 * them to the printer over RFCOMM. The usual order is renderReceipt with savedPaperWidth, then
 * toEscPos on the result, then print with savedPrinterAddress and those bytes. Rendering runs in
 * two passes over the same list of draw closures: one sums the heights, the next draws. The object
 * holds no mutable state of its own, and the saved settings live only in the preference file.
 */
package com.example.hisabledger.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import java.io.ByteArrayOutputStream
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prints receipts to a Bluetooth thermal printer (58/80mm).
 * Renders the receipt to a bitmap and sends it as ESC/POS raster data over
 * an RFCOMM socket.
 */
object ThermalReceiptPrinter {

    /**
     * Name of the preference file shared by the saved address and the saved width.
     */
    private const val PREFS = "thermal_printer"

    /**
     * Service record UUID used for both the secure and the insecure socket attempts in print.
     */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    // Printable dot widths
    const val WIDTH_58 = 384
    /**
     * Dot widths passed to renderReceipt: 384 dots gives 48 bytes per raster row, and 576 dots
     * gives 72.
     */
    const val WIDTH_80 = 576

    // --- printer store ---
    fun savedPrinterAddress(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("address", null)

    /**
     * Falls back to WIDTH_58 when no width has been saved yet.
     */
    fun savedPaperWidth(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("width", WIDTH_58)

    /**
     * Writes both keys in one edit, and apply commits them asynchronously.
     */
    fun savePrefs(context: Context, address: String, width: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("address", address).putInt("width", width).apply()
    }

    /**
     * Returns null when the service is missing or is not a BluetoothManager, so callers must
     * handle a device without Bluetooth.
     */
    fun adapter(context: Context): BluetoothAdapter? {
        val mgr = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return mgr?.adapter
    }

    /**
     * Any exception while reading bonded devices, such as a missing permission, yields an empty
     * list instead of a crash.
     */
    @SuppressLint("MissingPermission")
    fun pairedDevices(context: Context): List<BluetoothDevice> = runCatching {
        adapter(context)?.bondedDevices?.toList() ?: emptyList()
    }.getOrElse { emptyList() }
        .sortedByDescending { d ->
            // devices whose name contains one of the keywords come first
            val n = runCatching { d.name }.getOrNull().orEmpty().lowercase()
            listOf("", "", "", "", "", "", "").any { n.contains(it) }
        }

    // --- render ---

    /**
     * Renders [lines] to a bitmap [width] dots wide; the height follows the
     * content.
     */
    fun renderReceipt(lines: List<ReceiptLine>, width: Int): Bitmap {
        // Text is 26 px on 80 mm paper and 22 px on narrower paper, and the other paints scale
        // from this size.
        val size = if (width >= WIDTH_80) 26f else 22f
        val base = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = size
        }
        val bold = TextPaint(base).apply { typeface = Typeface.DEFAULT_BOLD }
        val title = TextPaint(bold).apply { textSize = size * 1.35f }
        val small = TextPaint(base).apply { textSize = size * 0.8f }
        val pad = 6
        // Each block draws itself at the given y and returns the height it used.
        val draws = mutableListOf<(Canvas, Int) -> Int>()
        // For a 384-dot width this is 372, the wrap width for full-width text.
        val innerW = width - pad * 2

        for (line in lines) {
            when (line) {
                is ReceiptLine.Title -> {
                    val l = buildLayout(line.text, title, innerW, Layout.Alignment.ALIGN_CENTER)
                    draws.add { c, yy ->
                        c.save(); c.translate(pad.toFloat(), yy.toFloat()); l.draw(c); c.restore()
                        l.height + 6
                    }
                }
                is ReceiptLine.Center -> {
                    val p = if (line.small) small else base
                    val l = buildLayout(line.text, p, innerW, Layout.Alignment.ALIGN_CENTER)
                    draws.add { c, yy ->
                        c.save(); c.translate(pad.toFloat(), yy.toFloat()); l.draw(c); c.restore()
                        l.height + 4
                    }
                }
                is ReceiptLine.Pair -> {
                    val p = if (line.bold) bold else base
                    // value gets its measured width (at most half the line); the label wraps in the rest.
                    val valW = ((p.measureText(line.value) + 4).toInt()).coerceAtMost(innerW / 2)
                    val labelW = (innerW - valW - 8)
                    val leftL = buildLayout(line.label, p, labelW, Layout.Alignment.ALIGN_NORMAL)
                    val rightL = buildLayout(line.value, p, valW, Layout.Alignment.ALIGN_NORMAL)
                    draws.add { c, yy ->
                        c.save(); c.translate((pad + valW + 8).toFloat(), yy.toFloat()); leftL.draw(c); c.restore()
                        c.save(); c.translate(pad.toFloat(), yy.toFloat()); rightL.draw(c); c.restore()
                        // A row is as tall as its taller side, so a wrapped label pushes the next
                        // block down.
                        maxOf(leftL.height, rightL.height) + 4
                    }
                }
                is ReceiptLine.Item -> {
                    val nameL = buildLayout(line.name, bold, innerW, Layout.Alignment.ALIGN_NORMAL)
                    // Sized from the base paint, which also draws the total, and capped at half
                    // the inner width.
                    val totalW = ((base.measureText(line.total) + 4).toInt()).coerceAtMost(innerW / 2)
                    val detailL = buildLayout(line.detail, small, innerW - totalW - 8, Layout.Alignment.ALIGN_NORMAL)
                    val totalL = buildLayout(line.total, base, totalW, Layout.Alignment.ALIGN_NORMAL)
                    draws.add { c, yy ->
                        c.save(); c.translate(pad.toFloat(), yy.toFloat()); nameL.draw(c); c.restore()
                        // The detail and total row starts 2 px below the item name.
                        val sub = yy + nameL.height + 2
                        c.save(); c.translate((pad + totalW + 8).toFloat(), sub.toFloat()); detailL.draw(c); c.restore()
                        c.save(); c.translate(pad.toFloat(), sub.toFloat()); totalL.draw(c); c.restore()
                        nameL.height + 2 + maxOf(detailL.height, totalL.height) + 8
                    }
                }
                ReceiptLine.Divider -> {
                    draws.add { c, yy ->
                        val p = Paint().apply { color = Color.BLACK; strokeWidth = 2f; pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f) }
                        c.drawLine(pad.toFloat(), yy + 6f, (width - pad).toFloat(), yy + 6f, p)
                        14
                    }
                }
                ReceiptLine.Space -> { draws.add { _, _ -> 14 } }
            }
        }

        // Measure pass: draw off-canvas to sum up the block heights.
        val probe = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888)
        val probeCanvas = Canvas(probe)
        var totalH = 10
        // Blocks drawn at y = -10000 on a one-row bitmap leave nothing visible, but they still
        // return their heights, so the closures only need to be written once.
        for (block in draws) totalH += block(probeCanvas, -10000)
        probe.recycle()

        // Adds 40 px of blank margin below the content on top of the 10 px top offset.
        val bmp = Bitmap.createBitmap(width, totalH + 40, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        var y = 10
        for (block in draws) y += block(canvas, y)
        return bmp
    }

    /**
     * Floors the wrap width at 10 so a narrow column still produces a usable layout.
     */
    private fun buildLayout(text: String, paint: TextPaint, w: Int, align: Layout.Alignment): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, w.coerceAtLeast(10))
            .setAlignment(align)
            .setIncludePad(false)
            .build()

    /** Converts a bitmap into ESC/POS raster data (monochrome threshold). */
    fun toEscPos(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        // pad width to a multiple of 8
        val bpl = (w + 7) / 8
        val out = ByteArrayOutputStream()

        // ESC @ resets the printer before any image data.
        out.write(byteArrayOf(0x1B, 0x40))

        val pixels = IntArray(w)
        // send the image in slices of at most 128 rows
        val sliceHeight = 128
        var top = 0
        while (top < h) {
            val sliceH = minOf(sliceHeight, h - top)
            // GS v 0 in normal mode, followed by the bytes per row and the slice height, each as a
            // low byte then a high byte.
            out.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00, (bpl and 0xFF).toByte(), (bpl shr 8).toByte(), (sliceH and 0xFF).toByte(), (sliceH shr 8).toByte()))
            for (y in top until top + sliceH) {
                bitmap.getPixels(pixels, 0, w, 0, y, w, 1)
                val row = ByteArray(bpl)
                for (x in 0 until w) {
                    val c = pixels[x]
                    // luminance + alpha → 1 = black print
                    val lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
                    // Pixels with alpha 100 or less print white whatever their color, and the most
                    // significant bit of each byte is the leftmost pixel.
                    if (Color.alpha(c) > 100 && lum < 150) {
                        row[x / 8] = (row[x / 8].toInt() or (0x80 shr (x % 8))).toByte()
                    }
                }
                out.write(row)
            }
            top += sliceH
        }

        // Feeds four lines so the last printed rows clear the cutter.
        out.write(byteArrayOf(0x1B, 0x64, 0x04))
        // GS V with mode 66 and 0 extra feed performs the paper cut.
        out.write(byteArrayOf(0x1D, 0x56, 0x42, 0x00))
        return out.toByteArray()
    }

    @SuppressLint("MissingPermission")
    suspend fun print(context: Context, address: String, data: ByteArray) = withContext(Dispatchers.IO) {
        val adp = adapter(context) ?: throw IllegalStateException("الجهاز لا يدعم البلوتوث")
        if (!adp.isEnabled) throw IllegalStateException("شغّل البلوتوث أولاً")
        // Wrapped so a failure to stop discovery does not abort printing.
        runCatching { adp.cancelDiscovery() }

        val device = adp.getRemoteDevice(address)
        val socket: BluetoothSocket = try {
            // Tries a secure socket first, and any exception there, including from connect, leads
            // to the insecure attempt.
            device.createRfcommSocketToServiceRecord(SPP_UUID).also { it.connect() }
        } catch (e: Exception) {
            // Fall back to an insecure RFCOMM socket.
            runCatching {
                device.createInsecureRfcommSocketToServiceRecord(SPP_UUID).also { it.connect() }
            }.getOrElse {
                // Only reached when both attempts fail, and the underlying exceptions are replaced
                // by this message.
                throw IllegalStateException("تعذّر الاتصال بالطابعة، تأكد أنها مشغّلة وقريبة")
            }
        }

        // use closes the socket even if a write throws.
        socket.use { s ->
            val os = s.outputStream
            // send in small chunks with short pauses between them
            val chunk = 1024
            var offset = 0
            while (offset < data.size) {
                val end = minOf(offset + chunk, data.size)
                os.write(data, offset, end - offset)
                os.flush()
                offset = end
                Thread.sleep(20)
            }
            // Waits before use closes the socket after the last write.
            Thread.sleep(400)
        }
    }
}
