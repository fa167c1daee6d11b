/*
 * Drives a Bluetooth receipt print from one button. A click checks the connect permission,
 * requesting it when missing; openDialog then confirms that an adapter exists and is switched on,
 * loads the paired devices and reconciles the remembered selection before showing the dialog. The
 * dialog edits two pieces of shared state, the paper width and the chosen device address.
 * Confirming saves both, sets the printing flag and launches a coroutine that turns buildLines()
 * into ESC/POS bytes off the main thread, then sends them. The printing flag disables the button
 * while the job runs and is cleared whatever the outcome.
 */
package com.example.hisabledger.ui.products

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.example.hisabledger.util.ReceiptLine
import com.example.hisabledger.util.ThermalReceiptPrinter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * زر الطباعة عبر بلوتوث. عند الضغط:
 *  1) يطلب (Android 12+) صلاحية الأجهزة القريبة إن لم تُمنح،
 *  2) يفتح مربّع يختار فيه العرض (58/80 مم) والطابعة المقترنة من قائمة
 *     الأجهزة المقترنة، ثم يطبع.
 *
 * [buildLines] تُستدعى عند الطباعة لتنتج أسطر الفاتورة.
 */
@Composable
fun BluetoothPrintButton(
    modifier: Modifier = Modifier,
    buildLines: () -> List<ReceiptLine>
) {
    val context = LocalContext.current
    // The scope follows this composable's composition, so a print job launched from it is
    // cancelled if the button leaves the screen.
    val scope = rememberCoroutineScope()
    var showDialog by remember { mutableStateOf(false) }
    var printing by remember { mutableStateOf(false) }
    var devices by remember { mutableStateOf<List<BluetoothDevice>>(emptyList()) }
    // The address and width start from saved preferences, read only once because of remember;
    // openDialog may replace the address later.
    var selected by remember { mutableStateOf(ThermalReceiptPrinter.savedPrinterAddress(context)) }
    var width by remember { mutableIntStateOf(ThermalReceiptPrinter.savedPaperWidth(context)) }

    // Each call re-reads the paired list, so a printer paired in system settings appears the next
    // time the dialog opens.
    fun openDialog() {
        val adapter = ThermalReceiptPrinter.adapter(context)
        if (adapter == null) {
            Toast.makeText(context, "الجهاز لا يدعم البلوتوث", Toast.LENGTH_SHORT).show()
            return
        }
        if (!adapter.isEnabled) {
            Toast.makeText(context, "شغّل البلوتوث أولاً ثم حاول مرة أخرى", Toast.LENGTH_SHORT).show()
            return
        }
        devices = ThermalReceiptPrinter.pairedDevices(context)
        // A remembered address is kept only if it is still paired. For example, if the saved
        // printer was unpaired and two devices remain, the first device is chosen; with none
        // paired, selected becomes null and the Print button stays disabled.
        if (selected == null || devices.none { it.address == selected }) {
            selected = devices.firstOrNull()?.address
        }
        showDialog = true
    }

    // When the permission is granted, the launcher goes straight on to openDialog, so the user
    // does not have to tap the button again.
    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) openDialog()
        else Toast.makeText(context, "نحتاج إذن الأجهزة القريبة للاتصال بالطابعة", Toast.LENGTH_LONG).show()
    }

    // Below Android 12 (API S), BLUETOOTH_CONNECT is not a runtime permission, so the check passes
    // without asking.
    fun hasPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED

    fun onClick() {
        if (hasPermission()) openDialog()
        else permLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    }

    // Disabling the button while printing stops a second job from starting over the first one.
    OutlinedButton(onClick = { onClick() }, modifier = modifier, enabled = !printing) {
        Icon(Icons.Default.Print, null, Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(if (printing) "جاري الطباعة…" else "طباعة بلوتوث")
    }

    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = { Text("طباعة بلوتوث") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    Text("مقاس الورق", style = MaterialTheme.typography.labelLarge)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // 384 and 576 are the width values handed to renderReceipt. A chip is
                        // highlighted only by exact equality, so a saved width matching neither
                        // leaves both chips unselected.
                        FilterChip(
                            selected = width == 384,
                            onClick = { width = 384 },
                            label = { Text("58 مم") }
                        )
                        FilterChip(
                            selected = width == 576,
                            onClick = { width = 576 },
                            label = { Text("80 مم") }
                        )
                    }
                    Text("الطابعة", style = MaterialTheme.typography.labelLarge)
                    if (devices.isEmpty()) {
                        Text(
                            "ما فيه طابعات مقترنة. اقرن الطابعة أولاً من إعدادات البلوتوث في الجوال " +
                                "(الرمز غالباً 0000 أو 1234) ثم ارجع هنا.",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    devices.forEach { device ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { selected = device.address }
                                .padding(vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = selected == device.address,
                                onClick = { selected = device.address }
                            )
                            Column {
                                // If reading the name throws or returns null, a fixed label is
                                // shown instead, so one unreadable device cannot break the list.
                                val name = runCatching { device.name }.getOrNull() ?: "جهاز بدون اسم"
                                Text(name)
                                Text(device.address, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = selected != null,
                    onClick = {
                        val addr = selected ?: return@TextButton
                        showDialog = false
                        ThermalReceiptPrinter.savePrefs(context, addr, width)
                        printing = true
                        scope.launch(Dispatchers.Main) {
                            try {
                                // رسم الإيصال وتحويله لـ ESC/POS خارج thread الـ UI.
                                val bytes = withContext(Dispatchers.Default) {
                                    // buildLines is invoked here on Dispatchers.Default, so the
                                    // caller's lambda must not depend on running on the main
                                    // thread.
                                    val bmp = ThermalReceiptPrinter.renderReceipt(buildLines(), width)
                                    val out = ThermalReceiptPrinter.toEscPos(bmp)
                                    // After conversion only the byte array is used, so the
                                    // bitmap's pixel memory is released before the possibly slow
                                    // send.
                                    bmp.recycle()
                                    out
                                }
                                // This runs in the launched coroutine's context once withContext
                                // has returned the bytes.
                                ThermalReceiptPrinter.print(context, addr, bytes)
                                Toast.makeText(context, "تمت الطباعة", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                                // The exception's own message is shown to the user, with a generic
                                // failure text when the message is null.
                                Toast.makeText(
                                    context, e.message ?: "تعذّرت الطباعة", Toast.LENGTH_LONG
                                ).show()
                            } finally {
                                // Clearing the flag in finally re-enables the button after
                                // success, failure or cancellation alike.
                                printing = false
                            }
                        }
                    }
                ) { Text("طباعة") }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) { Text("إلغاء") }
            }
        )
    }
}
