/*
 * Picks the category to store for a product from its type, its optional parent pool and the typed
 * text, falling back to a fixed default.
 *
 * Holds the product catalog screen's state and turns screen actions into product writes. Two
 * collectors started in init keep the product list, the physical stock total and the stock pools
 * in one state flow, and the actions read that snapshot back. Saves, stock changes, barcode scans,
 * CSV imports and deletes run in coroutines that write through the use case, then report through a
 * one-off message stream or an error field in the state. The UI clears pending scan results and
 * errors itself, through the consume functions, once it has shown them.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.remote.OpenProductsLookup
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.usecase.ManageProductUseCase
import com.example.hisabledger.util.ProductCsv
import com.example.hisabledger.util.ProductCsvRow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Un paquete con comparto padre toma la categoría (o, si falta, el nombre) del padre;
 * en otro caso se usa la categoría escrita. Si todo está vacío, se usa la categoría por defecto.
 */
fun resolveProductCategory(
    productType: String,
    parentStockId: Long,
    enteredCategory: String,
    stockPools: List<Product>,
): String {
    val defaultCategory = "\u0639\u0627\u0645"
    // A parentStockId of zero or below means no parent, and an id not found in stockPools also
    // falls through to the entered category.
    if (productType == "PACKAGE" && parentStockId > 0L) {
        val parentPool = stockPools.firstOrNull { it.id == parentStockId }
        if (parentPool != null) {
            return parentPool.category.trim().ifBlank {
                parentPool.name.trim().ifBlank { defaultCategory }
            }
        }
    }
    return enteredCategory.trim().ifBlank { defaultCategory }
}

/**
 * Repository reads feed the state, and every write goes through the use case, so the state flow
 * only changes after the repository flows emit again.
 */
@HiltViewModel
class ProductCatalogViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val manageProductUseCase: ManageProductUseCase
) : ViewModel() {

    /**
     * Single source of screen state; every change goes through update so concurrent coroutines
     * don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(ProductCatalogUiState())
    val uiState: StateFlow<ProductCatalogUiState> = _uiState.asStateFlow()

    /**
     * Carries one-off user messages; the single extra buffer slot lets tryEmit hand over a message
     * without suspending while a collector is still busy with the previous one.
     */
    private val _uiMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val uiMessage: SharedFlow<String> = _uiMessage.asSharedFlow()

    private val stockAdjustMutex = Mutex()

    init {
        viewModelScope.launch {
            // collectLatest drops work on a stale list when a newer one arrives; a list of
            // physical items with stock 2.0 and 3.5 plus a service gives a totalStock of
            // 5.5.
            productRepository.observeProducts().collectLatest { list ->
                _uiState.update {
                    it.copy(
                        products = list,
                        totalStock = list.filter { p -> p.isPhysical }
                            .sumOf { it.stockQuantity }
                    )
                }
            }
        }
        viewModelScope.launch {
            // Stock pools are cached here so saveProduct can resolve a product's category without
            // another query.
            productRepository.observeStockPools().collectLatest { pools ->
                _uiState.update { it.copy(stockPools = pools) }
            }
        }
    }

    /** A pool's packages, which the product list doesn't hold. */
    fun packagesForPool(poolId: Long): Flow<List<Product>> = productRepository.observePackagesForPool(poolId)

    /**
     * Only stores the query in the state.
     */
    fun onSearchChanged(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }

    /**
     * imageUrl defaults to the existing product's image, so an edit that passes no image keeps it;
     * a blank or whitespace value clears it.
     */
    fun saveProduct(
        existing: Product?,
        name: String,
        barcode: String,
        costPrice: Double,
        sellingPrice: Double,
        stockQuantity: Double,
        unit: String,
        category: String,
        productType: String = "PHYSICAL",
        parentStockId: Long = -1L,
        unitCostFromPool: Double = 1.0,
        hasUnlimitedStock: Boolean = false,
        imageUrl: String? = existing?.imageUrl
    ) {
        viewModelScope.launch {
            try {
                val pools = _uiState.value.stockPools
                // The category is resolved from the cached pools, so a package picks up whatever
                // pool state the collectors last delivered.
                val categoryForProduct = resolveProductCategory(
                    productType,
                    parentStockId,
                    category,
                    pools
                )
                // Copying from the existing product keeps its id and untouched fields, so update
                // hits the same record; a new product starts from Product() defaults. A blank
                // barcode is stored as null, and a blank unit falls back to a fixed default unit
                // string.
                val product = (existing ?: Product()).copy(
                    name = name.trim(),
                    barcode = barcode.trim().takeIf { it.isNotBlank() },
                    costPrice = costPrice,
                    sellingPrice = sellingPrice,
                    stockQuantity = stockQuantity,
                    unit = unit.trim().takeIf { it.isNotBlank() } ?: "قطعة",
                    category = categoryForProduct,
                    productType = productType,
                    parentStockId = if (productType == "PACKAGE") parentStockId else -1L,
                    unitCostFromPool = unitCostFromPool,
                    hasUnlimitedStock = hasUnlimitedStock,
                    imageUrl = imageUrl?.trim()?.takeIf { it.isNotBlank() }
                )
                if (existing == null) {
                    manageProductUseCase.add(product)
                    _uiMessage.tryEmit("تمت إضافة «${product.name}» بنجاح")
                } else {
                    manageProductUseCase.update(product)
                    // When a stock pool's category changes, the new category is pushed down to
                    // every package whose parentStockId is this pool's id (the product list holds
                    // no packages, so they are read per pool), skipping ones that already match.
                    if (product.isStockPool) {
                        val oldCat = existing.category.trim()
                        val newCat = categoryForProduct
                        if (oldCat != newCat) {
                            productRepository.observePackagesForPool(product.id).first()
                                .filter { it.isPackage }
                                .forEach { pkg ->
                                    if (pkg.category.trim() != newCat) {
                                        manageProductUseCase.update(pkg.copy(category = newCat))
                                    }
                                }
                        }
                    }
                    _uiMessage.tryEmit("تم حفظ تعديلات «${product.name}»")
                }
                // A successful save clears any earlier error.
                _uiState.update { it.copy(errorMessage = null) }
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = e.message) }
            }
        }
    }

    fun adjustStock(product: Product, delta: Double) {
        // A zero delta returns at once, with no write and no message.
        if (delta == 0.0) return
        viewModelScope.launch {
            try {
                // The new quantity is clamped at zero, e.g. stock 3.0 with delta -5.0 is saved as
                // 0.0.
                stockAdjustMutex.withLock {
                    val fresh = productRepository.getProductById(product.id) ?: product
                    val newQty = (fresh.stockQuantity + delta).coerceAtLeast(0.0)
                    manageProductUseCase.update(fresh.copy(stockQuantity = newQty))
                }
                val action = if (delta > 0) "تعبئة" else "خصم"
                _uiMessage.tryEmit("تم $action المخزون لـ «${product.name}» بنجاح")
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = e.message) }
            }
        }
    }

    /** Looks up a barcode locally first, then in the online catalog. */
    suspend fun lookupBarcode(rawBarcode: String): BarcodeLookupResult {
        // The trimmed code is tried as-is, then in its normalized form, and finally against each
        // cached product's normalized barcode.
        val barcode = rawBarcode.trim()
        val normalized = OpenProductsLookup.normalize(barcode)

        // Local match (exact, then normalized)
        val local = productRepository.findByBarcode(barcode)
            ?: normalized.takeIf { it != barcode && it.isNotEmpty() }?.let { productRepository.findByBarcode(it) }
            ?: _uiState.value.products.firstOrNull {
                // Products without a barcode normalize to an empty string and are never matched.
                val n = it.barcode?.let { b -> OpenProductsLookup.normalize(b) } ?: ""
                n.isNotEmpty() && n == normalized
            }
        if (local != null) return BarcodeLookupResult.Existing(local)

        // Online catalog
        val remote = runCatching { OpenProductsLookup.lookup(barcode) }.getOrNull()
        // A failing online lookup is swallowed by runCatching and treated the same as no result.
        return if (remote != null) BarcodeLookupResult.Found(remote) else BarcodeLookupResult.NotFound(barcode)
    }

    /**
     * isLookingUpBarcode is true only while the lookup runs; the result waits in
     * pendingScanResult until consumePendingScan clears it.
     */
    fun onBarcodeScannedForAdd(rawBarcode: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLookingUpBarcode = true) }
            val result = lookupBarcode(rawBarcode)
            _uiState.update { it.copy(isLookingUpBarcode = false, pendingScanResult = result) }
        }
    }

    fun consumePendingScan() {
        _uiState.update { it.copy(pendingScanResult = null) }
    }

    /**
     * Inventory-only bulk count: each scan of a known product adds exactly 1 unit.
     * Records the scan in a per-product session counter. Unknown/online-catalog
     * products are returned to the caller; nothing else happens for them here.
     */
    suspend fun quickStockScan(rawBarcode: String): BarcodeLookupResult? {
        val result = lookupBarcode(rawBarcode)
        // Found and NotFound results go back to the caller without touching stock.
        if (result !is BarcodeLookupResult.Existing) return result
        val product = result.product
        // Products that don't need a quantity get only a message; null tells the caller there is
        // nothing more to do.
        if (!product.needsQuantityInput) {
            _uiMessage.tryEmit("«${product.name}» لا يحتاج مخزون")
            return null
        }
        // Re-reading the product adds one to the stored quantity instead of to the possibly older
        // copy the lookup matched, falling back to that copy if the read returns null.
        val fresh = productRepository.getProductById(product.id) ?: product
        manageProductUseCase.update(fresh.copy(stockQuantity = fresh.stockQuantity + 1.0))
        _uiState.update { state ->
            val counts = state.stockScanCounts.toMutableMap()
            // Counts start at 0 per product id, so three scans of product 7 leave 7 mapped to 3.
            counts[product.id] = (counts[product.id] ?: 0) + 1
            state.copy(stockScanCounts = counts)
        }
        // The shown stock repeats the fresh + 1 sum, since the state flow may not yet hold the
        // written value.
        _uiMessage.tryEmit("+1 «${product.name}» (المخزون: ${formatQty(fresh.stockQuantity + 1.0)})")
        return null
    }

    fun resetStockScanSession() {
        _uiState.update { it.copy(stockScanCounts = emptyMap()) }
    }

    /**
     * Whole numbers drop the fraction, e.g. 4.0 shows as 4 while 2.5 stays 2.5.
     */
    private fun formatQty(v: Double): String =
        if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

    // ── CSV import / export ───────────────────────────────────────────────
    fun exportCsv(): String = ProductCsv.export(_uiState.value.products)

    fun importCsv(content: String) {
        viewModelScope.launch {
            try {
                val parsed = ProductCsv.parse(content)
                // A file with no usable rows shows the first parse error, or a generic message
                // when the parser reported none.
                if (parsed.rows.isEmpty()) {
                    _uiState.update {
                        it.copy(errorMessage = parsed.errors.firstOrNull() ?: "لا توجد أصناف صالحة في الملف")
                    }
                    return@launch
                }
                // Match existing products by barcode first, then by case-insensitive name.
                val current = productRepository.observeProducts().first()
                // A working copy of the stored products gets each row's result, so a later row in
                // the same file matches a product an earlier row added or changed.
                val pending = current.toMutableList()
                var added = 0
                var updated = 0
                val rowErrors = mutableListOf<String>()

                for (row in parsed.rows) {
                    try {
                        // A barcode match needs a non-blank barcode on the row; otherwise a
                        // trimmed, case-insensitive name match is tried.
                        val existing = pending.firstOrNull { !row.barcode.isNullOrBlank() && it.barcode == row.barcode }
                            ?: pending.firstOrNull { it.name.trim().equals(row.name.trim(), ignoreCase = true) }
                        if (existing != null) {
                            val merged = applyRow(existing, row)
                            // Rows that change nothing cause no write and are not counted as
                            // updated.
                            if (merged != existing) {
                                manageProductUseCase.update(merged)
                                pending[pending.indexOf(existing)] = merged
                                updated++
                            }
                        } else {
                            val newProduct = applyRow(Product(), row)
                            val id = manageProductUseCase.add(newProduct)
                            // The id returned by add is kept, so a repeated row updates this
                            // product instead of adding a second one.
                            pending += newProduct.copy(id = id)
                            added++
                        }
                    } catch (e: Exception) {
                        // A failing row is recorded with its line number and the import goes on
                        // with the next row.
                        rowErrors += "السطر ${row.line}: ${e.message}"
                    }
                }

                // Skipped lines add parse errors to row failures, e.g. 2 parse errors and 1 failed
                // row report 3 skipped.
                val skipped = parsed.errors.size + rowErrors.size
                _uiMessage.tryEmit(
                    "تم الاستيراد: $added جديد، $updated محدّث" +
                        if (skipped > 0) "، تجاهل $skipped سطر" else ""
                )
            } catch (e: Exception) {
                // Only errors outside the per-row handling, such as a parse failure, end up here
                // and stop the import.
                _uiState.update { it.copy(errorMessage = "تعذّر الاستيراد: ${e.message}") }
            }
        }
    }

    /**
     * Null CSV fields keep the base product's value; name is always taken from the row.
     */
    private fun applyRow(base: Product, r: ProductCsvRow): Product {
        // A row without a type keeps the base type, and productType stores the chosen type's name.
        val type = r.type ?: base.type
        return base.copy(
            name = r.name.trim(),
            barcode = r.barcode ?: base.barcode,
            category = r.category?.trim() ?: base.category,
            unit = r.unit?.trim() ?: base.unit,
            costPrice = r.costPrice ?: base.costPrice,
            sellingPrice = r.sellingPrice ?: base.sellingPrice,
            stockQuantity = r.stock ?: base.stockQuantity,
            productType = type.name,
            // Services never count inventory.
            hasUnlimitedStock = if (type == ProductType.SERVICE) true else base.hasUnlimitedStock
        )
    }

    /**
     * Success is reported as a message; failure goes to errorMessage.
     */
    fun deleteProduct(productId: Long) {
        viewModelScope.launch {
            try {
                manageProductUseCase.delete(productId)
                _uiMessage.tryEmit("تم حذف الصنف")
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = e.message) }
            }
        }
    }

    /**
     * Called by the UI after showing an error so it is not shown again.
     */
    fun consumeError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
