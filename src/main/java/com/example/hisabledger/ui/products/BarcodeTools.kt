/*
 * Wraps two camera inputs for product editing: barcode scanning through ML Kit's Google code
 * scanner, and photo capture saved as JPEG in app-private storage. Each composable launcher keeps
 * its latest callbacks in rememberUpdatedState, so the returned lambda stays stable across
 * recompositions yet still calls the current handlers. A scan either delivers a trimmed, non-empty
 * value or falls back to onCancel, showing a toast when something fails. A photo is saved and its
 * absolute path is handed back, which productImageModel later turns into a File or a URL for
 * display.
 */
package com.example.hisabledger.ui.products

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * إطلاق **مسح الباركود** عبر مسح موحّد (Google Code Scanner):
 *  - يدعم كل صيغ الباركود الأساسية (EAN/UPC/Code128/الخ).
 *
 * عند النجاح → يستدعي [onResult] بالقيمة النصية.
 * عند الإلغاء/الفشل/القيمة الفارغة → يستدعي [onCancel] (مع توست في حالة الفشل).
 */
@Composable
fun rememberBarcodeScanLauncher(
    onCancel: () -> Unit = {},
    onResult: (String) -> Unit,
): () -> Unit {
    val context = LocalContext.current
    // The lambda remembered below is keyed only on context, so it reads these state holders at
    // call time and reaches the newest callbacks, not the ones captured at first composition.
    val latestOnResult = rememberUpdatedState(onResult)
    val latestOnCancel = rememberUpdatedState(onCancel)

    return remember(context) {
        {
            startBarcodeScan(
                context = context,
                onResult = { latestOnResult.value(it) },
                onCancel = { latestOnCancel.value() },
            )
        }
    }
}

fun startBarcodeScan(
    context: Context,
    onResult: (String) -> Unit,
    onCancel: () -> Unit,
) {
    val options = GmsBarcodeScannerOptions.Builder()
        .setBarcodeFormats(
            Barcode.FORMAT_EAN_13,
            Barcode.FORMAT_EAN_8,
            Barcode.FORMAT_UPC_A,
            Barcode.FORMAT_UPC_E,
            Barcode.FORMAT_CODE_128,
            Barcode.FORMAT_CODE_39,
            Barcode.FORMAT_CODE_93,
            Barcode.FORMAT_CODABAR,
            Barcode.FORMAT_ITF,
            Barcode.FORMAT_QR_CODE,
            Barcode.FORMAT_DATA_MATRIX,
        )
        .enableAutoZoom()
        .build()
    // getClient is wrapped in runCatching so that a device without the scanner service gets a
    // toast and onCancel instead of an exception.
    val scannerResult = runCatching { GmsBarcodeScanning.getClient(context, options) }
    if (scannerResult.isSuccess) {
        val scanner = scannerResult.getOrThrow()
        scanner.startScan()
            .addOnSuccessListener { barcode ->
                val raw: String = barcode.rawValue?.trim().orEmpty()
                // A null or whitespace-only rawValue trims to an empty string and is treated as a
                // cancel, so onResult never receives an empty value.
                if (raw.isNotEmpty()) onResult(raw) else onCancel()
            }
            .addOnCanceledListener { onCancel() }
            .addOnFailureListener { e ->
                val mlKitErr = (e as? MlKitException)?.errorCode
                // UNAVAILABLE gets its own message asking the user to retry shortly; any other
                // error shows its localized message, or a generic fallback when that is null.
                val msg = if (mlKitErr == MlKitException.UNAVAILABLE) {
                    "جاري تجهيز ماسح الباركود من خدمات Google، حاول بعد لحظات"
                } else {
                    "تعذّر فتح الماسح: ${e.localizedMessage ?: "خطأ غير معروف"}"
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                // Every failure path ends here as well, so callers always get onCancel after a
                // failed scan.
                onCancel()
            }
    } else {
        // تعذّر إنشاء الماسح — نُبلغ المستخدم بدل كراش.
        Toast.makeText(
            context,
            "الماسح غير متاح على هذا الجهاز، اكتب الباركود يدوياً",
            Toast.LENGTH_LONG,
        ).show()
        onCancel()
    }
}

/**
 * إطلاق **الكاميرا** لالتقاط صورة منتج. الصورة تُحفظ في مجلّد
 * `files/product_images/` داخل التطبيق بصيغة JPEG وتُعاد منها **المسار**
 * (نص) نضعه في الحقل `imageUrl` للمنتج.
 */
@Composable
fun rememberProductPhotoLauncher(
    onSaved: (String) -> Unit,
): () -> Unit {
    val context = LocalContext.current
    val latestOnSaved = rememberUpdatedState(onSaved)
    val takePicture = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview(),
    ) { bitmap ->
        if (bitmap != null) {
            // A null bitmap, meaning the capture was abandoned, is ignored without a toast; only a
            // failed save shows one.
            val path = saveProductBitmap(context, bitmap)
            if (path != null) latestOnSaved.value(path)
            else Toast.makeText(context, "تعذّر حفظ الصورة", Toast.LENGTH_SHORT).show()
        }
    }
    return remember(takePicture) {
        {
            // launch can throw when no activity handles the capture request, and runCatching turns
            // that into a toast.
            runCatching { takePicture.launch(null) }
                .onFailure { Toast.makeText(context, "لا يوجد تطبيق كاميرا متاح", Toast.LENGTH_SHORT).show() }
        }
    }
}

private fun saveProductBitmap(context: Context, bitmap: Bitmap): String? =
    runCatching {
        // If the directory cannot be created, opening the stream throws, and the surrounding
        // runCatching returns null.
        val dir = File(context.filesDir, "product_images").apply { mkdirs() }
        // A random UUID in each name keeps every capture in its own file, so earlier product
        // photos are never overwritten.
        val file = File(dir, "p_${UUID.randomUUID()}.jpg")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, out)
        }
        file.absolutePath
    }.getOrNull()

/**
 * يحوّل قيمة `imageUrl` المخزّنة إلى موديل عرض: مسار ملف محلّي → File،
 * رابط http/https → String كما هو، غير ذلك/فارغ → null.
 */
fun productImageModel(imageUrl: String?): Any? = when {
    imageUrl.isNullOrBlank() -> null
    // Anything starting with "http" passes through unchanged, covering both http and https; every
    // other non-blank value is taken as a local path and wrapped in a File.
    imageUrl.startsWith("http") -> imageUrl
    else -> File(imageUrl)
}
