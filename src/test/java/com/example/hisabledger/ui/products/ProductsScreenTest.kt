/*
 * Drives the products and sales screens of the real app, launched as a guest. Each test seeds
 * products, contacts or sales through the graph's repositories, reaches a page under Settings the
 * way a user would, and checks the result in the repositories. File pickers are answered through
 * the activity shadow and a registered content URI. Barcode lookups go to a local stub server set
 * by a system property, which is cleared after each test. The Bluetooth printer is a shadowed
 * bonded device whose socket output a background thread collects for the byte checks at the end.
 */
package com.example.hisabledger.ui.products

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.hisabledger.MainActivity
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.data.remote.OpenProductsLookup
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.usecase.CartItem
import com.example.hisabledger.domain.usecase.RecordSaleUseCase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import openfacts.LocalProductsFactsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The products and sales screens, reached from the app's start. */
class ProductsScreenTest : ScreenTest() {
    /**
     * The lookup property is cleared so no later test reaches a stopped stub server.
     */
    @After fun clearLookup() { System.clearProperty(OpenProductsLookup.BASE_URL_PROPERTY) }

    /**
     * Returns the new product's id, which later stock checks read back.
     */
    private fun product(name: String, price: Double, cost: Double, stock: Double, barcode: String? = null) = runBlocking {
        graph.productRepository.addProduct(Product(name = name, sellingPrice = price, costPrice = cost, stockQuantity = stock, barcode = barcode))
    }

    private fun stockOf(id: Long) = runBlocking { graph.productRepository.getProductById(id)!!.stockQuantity }

    /**
     * Returns null until a product with that exact name has been stored.
     */
    private fun productNamed(name: String) = runBlocking { graph.productRepository.observeProducts().first().firstOrNull { it.name == name } }

    /**
     * Each poll runs the main looper's pending work first, so writes posted there can land while
     * waiting.
     */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); what() }

    /** From home to a page of the settings' sales section, as a person goes there. */
    private fun open(page: String) {
        // The Settings node is matched with its click action, since the same text may also appear
        // on a node that can't be clicked.
        shows("Settings")
        compose.onNode(hasText("Settings") and hasClickAction()).performClick()
        compose.onNodeWithText(page).performScrollTo().performClick()
    }

    /**
     * Matching on the click action picks the tappable product tile rather than other text with the
     * same name.
     */
    private fun tap(name: String) = compose.onNode(hasText(name) and hasClickAction()).performClick()

    private fun typeInto(label: String, text: String) {
        // Fields are found by their label or current text. Replacing the text means an edit field
        // found by its current value, as in "Rice", gets the new name rather than an appended one.
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performTextReplacement(text)
    }

    private fun sellWith(recorded: List<CartItem>, contactId: String? = null): Long = runBlocking {
        // Records the sale straight through the use case, bypassing the UI. It counts as a credit
        // sale only when a contact is given, and returns the sale id.
        RecordSaleUseCase(graph.productRepository, graph.saleRepository, graph.transactionRepository, graph.settingsRepository)(
            recorded, contactId = contactId, isCreditSale = contactId != null,
        )
    }

    @Test fun aProductIsAddedEditedAndDeletedAndAnEmptyNameIsRefused() {
        launchAsGuest().use {
            open("Products & inventory")
            shows("No products yet")
            compose.onNodeWithContentDescription("Add product").performClick()
            // Saving with an empty name shows the name error, and nothing is stored.
            compose.onNodeWithText("Save").performClick()
            shows("يجب إدخال اسم المنتج")
            assertTrue(runBlocking { graph.productRepository.observeProducts().first().isEmpty() })

            compose.onNodeWithContentDescription("Add product").performClick()
            typeInto("Product name", "Rice")
            typeInto("Cost price", "4")
            typeInto("Selling price", "5")
            typeInto("Stock quantity", "20")
            compose.onNodeWithText("Save").performClick()
            shows("Rice")
            waitFor { productNamed("Rice") != null }
            val rice = productNamed("Rice")!!
            // The typed fields reach the stored product: price 5, cost 4, stock 20.
            assertEquals(5.0, rice.sellingPrice, 0.0); assertEquals(4.0, rice.costPrice, 0.0); assertEquals(20.0, rice.stockQuantity, 0.0)

            compose.onNodeWithContentDescription("Edit").performClick()
            // The name field is found by its current text, Rice, and replaced.
            typeInto("Rice", "Rice 5kg")
            compose.onNodeWithText("Save").performClick()
            waitFor { productNamed("Rice 5kg") != null }

            compose.onNodeWithContentDescription("Delete").performClick()
            // The first Delete node is clicked, which the test uses for the confirmation.
            compose.onAllNodesWithText("Delete").onFirst().performClick()
            waitFor { runBlocking { graph.productRepository.observeProducts().first().isEmpty() } }
        }
    }

    @Test fun aPackageAddedFromItsPoolCardIsListedOnThatCard() {
        runBlocking { graph.productRepository.addProduct(Product(name = "Phone credit", productType = "STOCK_POOL", stockQuantity = 5000.0)) }
        launchAsGuest().use {
            open("Products & inventory")
            shows("Phone credit")
            // The add button is the one beside the Phone credit card, so the package gets that
            // pool as its parent.
            compose.onNode(hasContentDescription("Add product") and hasAnySibling(hasText("Phone credit"))).performClick()
            typeInto("Product name", "Credit 100")
            // 100 units of the pool are deducted for each package sold.
            typeInto("الكمية المخصومة من Phone credit (قطعة)", "100")
            typeInto("Selling price", "105")
            compose.onNodeWithText("Save").performClick()
            shows("تمت إضافة «Credit 100» بنجاح")
            // The message covers the card's buttons until it goes.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("تمت إضافة", substring = true).fetchSemanticsNodes().isEmpty() }
            // The card's unlabelled button folds its packages out.
            val pool = hasAnySibling(hasText("Phone credit")) and hasAnySibling(hasContentDescription("Add product"))
            compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and pool).performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Credit 100").fetchSemanticsNodes().isNotEmpty() }
            // The card lists the package with its 100-unit deduction.
            compose.onNodeWithText("يخصم 100", substring = true).assertExists()
        }
    }

    @Test fun theStockOfAProductIsAdjusted() {
        val id = product("Sugar", 3.0, 2.0, 4.0)
        launchAsGuest().use {
            open("Products & inventory")
            shows("Sugar")
            compose.onNodeWithContentDescription("Edit").performClick()
            // Stock is changed through the edit screen's stock entry, not by typing a new total.
            compose.onNodeWithText("Available stock").performScrollTo().performClick()
            typeInto("Amount", "6")
            compose.onNodeWithText("تعبئة").performClick()
            // Filling 6 onto a stock of 4 gives 10.
            waitFor { stockOf(id) == 10.0 }
            compose.onNodeWithContentDescription("Edit").performClick()
            compose.onNodeWithText("Available stock").performScrollTo().performClick()
            typeInto("Amount", "3")
            compose.onNodeWithText("خصم").performClick()
            // Deducting 3 from 10 leaves 7.
            waitFor { stockOf(id) == 7.0 }
        }
    }

    @Test fun theCatalogIsExportedToCsvAndACsvWithAGoodAndABadRowIsImported() {
        product("Rice", 5.0, 4.0, 20.0, barcode = "123")
        launchAsGuest().use { scenario ->
            open("Products & inventory")
            shows("Rice")
            val out = ByteArrayOutputStream()
            val exported = Uri.parse("content://files/products.csv")
            // Registering the output stream captures whatever the app writes to this URI.
            shadowOf(app.contentResolver).registerOutputStream(exported, out)
            compose.onNodeWithContentDescription("المزيد").performClick()
            compose.onNodeWithText("تصدير CSV").performClick()
            answer(scenario, exported)
            shows("تم حفظ الملف")
            val csv = out.toString(Charsets.UTF_8.name())
            // The exported CSV holds the seeded product's name and barcode.
            assertTrue(csv, csv.contains("Rice") && csv.contains("123"))

            val imported = Uri.parse("content://files/in.csv")
            // A header and two rows: Tea is complete, and the second row has no name. The import
            // should therefore report 1 new, 0 updated and 1 line skipped.
            shadowOf(app.contentResolver).registerInputStream(imported, ByteArrayInputStream("name,price,cost,stock\nTea,6,5,9\n,7,1,1\n".toByteArray()))
            compose.onNodeWithContentDescription("المزيد").performClick()
            compose.onNodeWithText("استيراد CSV").performClick()
            answer(scenario, imported)
            shows("تم الاستيراد: 1 جديد، 0 محدّث، تجاهل 1 سطر")
            // The imported Tea keeps its stock column, 9.
            assertEquals(9.0, productNamed("Tea")!!.stockQuantity, 0.0)
        }
    }

    /** Answers the document picker the screen opened with [uri]. */
    private fun answer(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        // The screen must have launched the picker before the shadow can hand back its result.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            // Answers the most recent activity started for a result with RESULT_OK and the given
            // URI.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    // The checkout panel takes most of a small screen: these run on a phone-sized one.
    @Config(qualifiers = "w411dp-h891dp")
    @Test fun aCashSaleOfTwoItemsLowersStockShowsOnTheInvoiceAndInHistoryAndCancellingReturnsTheStock() {
        val rice = product("Rice", 5.0, 4.0, 20.0)
        val tea = product("Tea", 6.0, 5.0, 9.0)
        launchAsGuest().use {
            open("Quick sale")
            shows("Tea")
            tap("Rice"); tap("Rice"); tap("Tea")
            // Two Rice at 5 and one Tea at 6 total 2 × 5 + 6 = 16.
            shows("Confirm sale • 16")
            compose.onNodeWithText("Confirm sale", substring = true).performClick()
            // Stock falls by the quantities sold: Rice 20 → 18, Tea 9 → 8.
            waitFor { stockOf(rice) == 18.0 && stockOf(tea) == 8.0 }
            pressBack()
            compose.onNodeWithText("Sales history").performScrollTo().performClick()
            shows("Cash sale")
            // The sale row is found by the # of its invoice number.
            compose.onNodeWithText("#", substring = true).performClick()
            shows("Invoice number")
            compose.onNodeWithText("Rice").assertExists(); compose.onNodeWithText("Tea").assertExists()
            compose.onAllNodesWithText("16.00", substring = true).onFirst().assertExists()
            compose.onNodeWithText("Cancel sale").performScrollTo().performClick()
            compose.onNodeWithText("Confirm").performClick()
            // Cancelling puts both products back at their starting stock, and the sale list ends
            // up empty.
            waitFor { stockOf(rice) == 20.0 && stockOf(tea) == 9.0 }
            shows("No sales yet")
            assertTrue(runBlocking { graph.saleRepository.observeSales().first().isEmpty() })
        }
    }

    // The checkout panel takes most of a small screen: these run on a phone-sized one.
    @Config(qualifiers = "w411dp-h891dp")
    @Test fun aCreditSaleToAContactAddsTheDebtToThatContact() {
        product("Rice", 5.0, 4.0, 20.0)
        // A fixed random id lets the assertions below match the sale and debt to Ali.
        val ali = Contact(id = UUID.randomUUID().toString(), name = "Ali", phone = "0501")
        runBlocking { graph.contactRepository.insertContact(ali) }
        launchAsGuest().use {
            open("Quick sale")
            shows("Rice")
            tap("Rice"); tap("Rice")
            compose.onNodeWithText("Credit").performClick()
            // Typing part of the name filters the contact picker down to Ali.
            typeInto("Select contact", "Al")
            compose.onNodeWithText("Ali").performClick()
            compose.onNodeWithText("Confirm sale", substring = true).performClick()
            waitFor { runBlocking { graph.saleRepository.observeSales().first().isNotEmpty() } }
        }
        val sale = runBlocking { graph.saleRepository.observeSales().first().single() }
        assertTrue(sale.isCreditSale); assertEquals(ali.id, sale.contactId)
        val debt = runBlocking { graph.transactionRepository.getTransactionsForContacts(listOf(ali.id), null, 0L, Long.MAX_VALUE).first() }
        // Two Rice at 5 leave Ali owing 10, summed over his transactions.
        assertEquals(debt.toString(), 10.0, debt.sumOf { it.amount }, 0.001)
    }

    @Test fun aPurchaseInvoiceRaisesStockAndLeavesTheUnpaidRestOwedToTheSupplier() {
        val rice = product("Rice", 5.0, 4.0, 2.0)
        launchAsGuest().use {
            open("Products & inventory")
            shows("Rice")
            compose.onNodeWithContentDescription("المزيد").performClick()
            compose.onNodeWithText("فاتورة شراء").performClick()
            typeInto("Search product or barcode", "Ri")
            // The search result is picked by its "Rice •" line rather than by the search field's
            // own text.
            compose.onNodeWithText("Rice •", substring = true).performClick()
            typeInto("الكمية", "10")
            // The supplier section is further down the scrolling form, so it is scrolled into view
            // first.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("المورد"))
            typeInto("ابحث عن مورد بالاسم أو الهاتف", "Omar")
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("إضافة «Omar» كمورد"))
            // The typed name has no matching contact, so the supplier is created from the form.
            compose.onNodeWithText("إضافة «Omar» كمورد").performClick()
            typeInto("مدفوع الآن", "30")
            shows("Omar")
            compose.onNodeWithText("Save").performClick()
            // Buying 10 raises the stock from 2 to 12.
            waitFor { stockOf(rice) == 12.0 }
        }
        val omar = runBlocking { graph.contactRepository.getContacts().first().single { it.name == "Omar" } }
        val owed = runBlocking { graph.transactionRepository.getTransactionsForContacts(listOf(omar.id), null, 0L, Long.MAX_VALUE).first() }
        // The purchase of 10 × 4 is owed to the supplier and the 30 paid is set against it.
        assertEquals(owed.toString(), listOf(30.0, 40.0), owed.map { it.amount }.sorted())
    }

    @Test fun aTypedBarcodeIsLookedUpThroughTheLocalServer() {
        val server = LocalProductsFactsServer(File("stubs/openfacts/products-facts.json")).start()
        try {
            // Points lookups at the stub server for this launch only; clearLookup removes the
            // setting afterwards.
            System.setProperty(OpenProductsLookup.BASE_URL_PROPERTY, server.baseUrl)
            launchAsGuest().use {
                open("Products & inventory")
                compose.onNodeWithContentDescription("Product barcode").performClick()
                shows("Confirm")
                typeInto("Product barcode", "6291041500213")
                compose.onNodeWithText("Confirm").performClick()
                // The product name comes from the stub's data. The wait is longer because the
                // lookup makes a real HTTP call.
                shows("Potato Chips", 10_000)
                compose.onNodeWithText("6291041500213").assertExists()
            }
        } finally {
            server.stop()
        }
    }

    @Test fun salesAnalyticsShowsThePeriodsTotals() {
        val rice = product("Rice", 5.0, 4.0, 20.0)
        // Three units at 5 give the 15.00 total on both the default period and Today.
        sellWith(listOf(CartItem(rice, 3.0, 5.0, 4.0)))
        launchAsGuest().use {
            open("Sales analytics")
            shows("15.00")
            compose.onNodeWithText("3.00", substring = true).assertExists()
            compose.onNodeWithText("Today").performClick()
            shows("15.00")
        }
    }

    // The printer is a device: Robolectric's Bluetooth shadows pair one and hand the app their socket.
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun theInvoiceIsPrintedAsEscPosToThePairedPrinter() {
        sellWith(listOf(CartItem(product("Rice", 5.0, 4.0, 20.0), 3.0, 5.0, 4.0)))
        // Permission, an enabled adapter and a bonded device are all set up before launch.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val printer = adapter.getRemoteDevice("00:11:22:33:AA:BB")
        shadowOf(adapter).setBondedDevices(setOf(printer))
        // Output the app writes to a socket for this device and UUID lands in this sink.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).outputStreamSink
        val received = ByteArrayOutputStream()
        // A daemon thread copies bytes until read returns a negative value or fails. Both the
        // writes and bytes() lock received, because the test thread reads it while the thread
        // fills it.
        thread(isDaemon = true) { runCatching { while (true) sink.read().takeIf { it >= 0 }?.let { synchronized(received) { received.write(it) } } ?: break } }
        fun bytes() = synchronized(received) { received.toByteArray() }
        launchAsGuest().use {
            open("Sales history")
            shows("#")
            compose.onNodeWithText("#", substring = true).performClick()
            shows("طباعة بلوتوث")
            compose.onNodeWithText("طباعة بلوتوث").performScrollTo().performClick()
            compose.onNodeWithText("طباعة").performClick()
            // The print job starts on the main looper, which waitUntil alone doesn't run.
            compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); bytes().takeLast(4) == listOf<Byte>(0x1D, 0x56, 0x42, 0x00) }
            // The success toast confirms the app saw the print complete.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "تمت الطباعة" }
        }
        // ESC @ starts the job; raster slices (GS v 0) carry the receipt, drawn with ink.
        val b = bytes().map { it.toInt() and 0xFF }
        // The first two bytes are ESC @, and the next three open the first raster block.
        assertEquals(listOf(0x1B, 0x40, 0x1D, 0x76, 0x30), b.take(5))
        // Starts just past the two-byte ESC @. Each block has an 8-byte header, and bytes 4–5 and
        // 6–7 of it are little-endian 16-bit fields.
        var at = 2
        var ink = false
        while (b[at] == 0x1D && b[at + 1] == 0x76) {
            // Multiplying the two fields gives the block's data length. For example, fields of 48
            // and 100 give 4800 bytes, so the next header starts 4808 bytes further on.
            val size = (b[at + 4] + (b[at + 5] shl 8)) * (b[at + 6] + (b[at + 7] shl 8))
            // Any nonzero byte in any block means something was drawn.
            ink = ink || b.subList(at + 8, at + 8 + size).any { it != 0 }
            // The loop stops at the first position that doesn't start another raster block, such
            // as the closing tail.
            at += 8 + size
        }
        assertTrue(ink)
    }
}
