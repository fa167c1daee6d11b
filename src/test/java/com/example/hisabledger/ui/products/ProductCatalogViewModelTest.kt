/*
 * Tests the product catalog view model over the graph's product repository. It covers three
 * behaviours: a stock pool's category spreading to its packages, barcode lookup that tries the
 * local catalog before a local stub of the online service, and the quick stock-scan session. The
 * settle helper waits on uiState until a condition holds. The lookup's base URL comes from a
 * system property that a test points at the stub server and tearDown clears.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.data.remote.OpenProductsLookup
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.usecase.ManageProductUseCase
import com.example.hisabledger.ui.ViewModelTest
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import openfacts.LocalProductsFactsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductCatalogViewModelTest : ViewModelTest() {
    private lateinit var vm: ProductCatalogViewModel

    @Before
    fun setUp() {
        vm = ProductCatalogViewModel(graph.productRepository, ManageProductUseCase(graph.productRepository)).kept()
    }

    @After
    fun tearDown() {
        // Clears the property so later tests don't reach a server that has already stopped.
        System.clearProperty(OpenProductsLookup.BASE_URL_PROPERTY)
    }

    private suspend fun settle(condition: (ProductCatalogUiState) -> Boolean) = vm.uiState.await(condition)

    private suspend fun product(id: Long) = graph.productRepository.getProductById(id)!!

    @Test
    fun poolCategoryReachesItsPackagesAndNewPackagesTakeIt() = runBlocking {
        val poolId = graph.productRepository.addProduct(Product(name = "Flour", productType = "STOCK_POOL", category = "Bakery"))
        val packId = graph.productRepository.addProduct(
            Product(name = "Flour 1kg", productType = "PACKAGE", parentStockId = poolId, category = "Bakery")
        )
        val packages = graph.productRepository.observePackagesForPool(poolId)
        // Waits until the view model has loaded the pool, which is then passed back to
        // saveProduct.
        val pool = settle { it.stockPools.size == 1 }.stockPools.single()
        // Saves the pool with its category changed from Bakery to Grains.
        vm.saveProduct(pool, "Flour", "", 0.0, 0.0, 50.0, "kg", "Grains", productType = "STOCK_POOL")
        // The observed packages only emit after the package itself has picked up Grains.
        withTimeout(5_000) { packages.first { list -> list.single().category == "Grains" } }

        settle { s -> s.stockPools.single().category == "Grains" }
        // The new package is given the category "typed" and no unit. The stored result below takes
        // the pool's Grains and the unit قطعة instead.
        vm.saveProduct(null, "Flour 5kg", "", 0.0, 9.0, 0.0, "", "typed", productType = "PACKAGE", parentStockId = poolId)
        val added = withTimeout(5_000) { packages.first { it.size == 2 } }.first { it.id != packId }
        assertEquals(Triple("Grains", "Flour 5kg", "قطعة"), Triple(added.category, added.name, added.unit))
    }

    @Test
    fun scannedBarcodeIsMatchedLocallyFirstThenOnline() = runBlocking {
        val server = LocalProductsFactsServer(File("stubs/openfacts/products-facts.json")).start()
        try {
            System.setProperty(OpenProductsLookup.BASE_URL_PROPERTY, server.baseUrl)
            // The stored barcode has no spaces or dashes.
            val riceId = graph.productRepository.addProduct(Product(name = "Rice", barcode = "6281007040358"))
            settle { it.products.isNotEmpty() }
            // The scan has spaces and dashes, yet it matches Rice: the result is Existing, with
            // Rice's id.
            vm.onBarcodeScannedForAdd(" 628-1007-040358 ")
            val local = settle { it.pendingScanResult != null }.pendingScanResult as BarcodeLookupResult.Existing
            assertEquals(riceId, local.product.id)
            // Clearing the pending result lets the next settle wait for a new one.
            vm.consumePendingScan()

            // This barcode isn't in the local catalog, so the answer comes from the stub server.
            vm.onBarcodeScannedForAdd("6291041500213")
            val online = settle { it.pendingScanResult != null }
            assertEquals("Open Food Facts", (online.pendingScanResult as BarcodeLookupResult.Found).info.source)
            vm.consumePendingScan()

            // Found neither locally nor on the server, the lookup gives NotFound, which carries
            // the barcode.
            vm.onBarcodeScannedForAdd("9999999999999")
            assertEquals(BarcodeLookupResult.NotFound("9999999999999"), settle { it.pendingScanResult != null }.pendingScanResult)
        } finally {
            server.stop()
        }
    }

    @Test
    fun stockScanAddsOneToKnownStockedProductsOnly() = runBlocking {
        val riceId = graph.productRepository.addProduct(Product(name = "Rice", barcode = "111", stockQuantity = 2.0))
        graph.productRepository.addProduct(Product(name = "Repair", barcode = "222", productType = "SERVICE"))
        settle { it.products.size == 2 }
        // Each successful scan returns null.
        assertNull(vm.quickStockScan("111"))
        assertNull(vm.quickStockScan("111"))
        // The service product's scan changes neither its stock nor the session counts.
        assertNull(vm.quickStockScan("222"))
        // Rice goes from 2 to 4: one unit for each of the two scans.
        assertEquals(4.0, product(riceId).stockQuantity, 0.0)
        assertEquals(mapOf(riceId to 2), vm.uiState.value.stockScanCounts)
        // Resetting the session empties the counts.
        vm.resetStockScanSession()
        assertEquals(emptyMap<Long, Int>(), vm.uiState.value.stockScanCounts)
    }
}
