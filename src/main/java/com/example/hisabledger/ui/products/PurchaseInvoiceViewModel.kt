/*
 * Keeps the whole state of a purchase invoice screen in one StateFlow and changes it only through
 * copy-based updates, so the UI always reads a single consistent snapshot. On creation it listens
 * to the product list, the contacts and the default currency, and it refreshes the invoice rows
 * whenever the catalog changes. The UI calls the handlers to add, edit and remove rows and to pick
 * a supplier. Barcode lookup and supplier creation run in coroutines. save() turns the rows into
 * PurchaseLine values, records them through the use case, and then resets the invoice while
 * keeping the catalog data.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.domain.usecase.PurchaseLine
import com.example.hisabledger.domain.usecase.RecordPurchaseUseCase
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.parseAmount
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PurchaseInvoiceViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val recordPurchaseUseCase: RecordPurchaseUseCase,
    private val addContactUseCase: AddContactUseCase,
    getContactsUseCase: GetContactsUseCase,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Every change goes through update, which retries on conflict, so the catalog collector and UI
     * handlers running together cannot overwrite each other's changes.
     */
    private val _uiState = MutableStateFlow(PurchaseInvoiceUiState())
    val uiState: StateFlow<PurchaseInvoiceUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after all three flows have emitted once, and again on any later
            // change. Each row is re-pointed to the fresh product with the same id, so the user's
            // typed inputs survive. A row whose product is gone keeps its old product.
            combine(
                productRepository.observeProducts(),
                getContactsUseCase(),
                settingsRepository.getDefaultCurrency(),
            ) { products, contacts, currency ->
                Triple(products, contacts, currency)
            }.collect { (products, contacts, currency) ->
                _uiState.update { state ->
                    state.copy(
                        products = products,
                        contacts = contacts,
                        currencyCode = currency,
                        rows = state.rows.map { row ->
                            row.copy(product = products.firstOrNull { it.id == row.product.id } ?: row.product)
                        },
                    )
                }
            }
        }
    }

    fun onSearchChange(q: String) = _uiState.update { it.copy(searchQuery = q) }

    fun addProduct(product: Product) = _uiState.update { state ->
        val existing = state.rows.indexOfFirst { it.product.id == product.id }
        // Adding a product that is already listed raises its quantity by one instead of adding a
        // duplicate row, so a quantity of 2.0 becomes the input "3".
        val rows = if (existing >= 0) {
            state.rows.toMutableList().apply {
                val row = this[existing]
                this[existing] = row.copy(quantityInput = fmt(row.quantity + 1))
            }
        } else {
            // A new row is prefilled with the stored cost and selling price only when they are
            // positive. Zero or negative values leave the field blank.
            state.rows + PurchaseRow(
                product = product,
                unitCostInput = product.costPrice.takeIf { it > 0 }?.let { fmt(it) } ?: "",
                sellingPriceInput = product.sellingPrice.takeIf { it > 0 }?.let { fmt(it) } ?: "",
            )
        }
        // Clears the search after every add, so the picker closes after a selection.
        state.copy(rows = rows, searchQuery = "")
    }

    /** ماسح الباركود: يضيف الصنف المطابق، أو يعلمه أنه غير مسجل. */
    fun addByBarcode(raw: String) {
        viewModelScope.launch {
            val code = raw.trim()
            // Tries an exact repository match first. For a non-blank code it then compares only
            // letters and digits on both sides, so "12-34 5" matches a stored "12345". This
            // fallback searches only the in-memory list from the last catalog emission.
            val found = productRepository.findByBarcode(code)
                ?: code.takeIf { it.isNotBlank() }?.let { needle ->
                    // مطابقة مرنة: يتجاهل الرموز والفراغات
                    val normalized = needle.filter { it.isLetterOrDigit() }
                    _uiState.value.products.firstOrNull {
                        it.barcode?.filter(Char::isLetterOrDigit) == normalized
                    }
                }
            if (found != null) {
                addProduct(found)
            } else {
                _uiState.update { it.copy(message = "الباركود $code غير مسجل، أضف الصنف من شاشة المنتجات أولاً") }
            }
        }
    }

    /**
     * Applies transform to every row with a matching id and does nothing if none matches.
     */
    fun updateRow(productId: Long, transform: (PurchaseRow) -> PurchaseRow) =
        _uiState.update { state ->
            state.copy(rows = state.rows.map {
                if (it.product.id == productId) transform(it) else it
            })
        }

    fun removeRow(productId: Long) = _uiState.update {
        it.copy(rows = it.rows.filterNot { r -> r.product.id == productId })
    }

    /**
     * Typing drops the selected supplier unless the text still equals its name exactly, so the
     * supplier saved always matches the text shown.
     */
    fun onSupplierQuery(q: String) = _uiState.update {
        it.copy(
            supplierQuery = q,
            supplier = if (it.supplier?.name == q) it.supplier else null,
        )
    }

    fun selectSupplier(c: Contact) = _uiState.update {
        it.copy(supplier = c, supplierQuery = c.name)
    }

    fun onPaidChange(raw: String) = _uiState.update {
        it.copy(paidInput = raw, paidTouched = true)
    }

    fun onNoteChange(raw: String) = _uiState.update { it.copy(note = raw) }

    fun quickAddSupplier(name: String) {
        // Blank names are ignored, and the name is trimmed before the contact is created.
        if (name.isBlank()) return
        viewModelScope.launch {
            val contact = Contact(name = name.trim())
            runCatching { addContactUseCase(contact) }
                .onSuccess { selectSupplier(contact) }
                .onFailure { e -> _uiState.update { it.copy(message = e.message) } }
        }
    }

    fun save() {
        // Takes a snapshot before launching, so any edits made after save is pressed are not
        // included. isSaving is set at once, before the coroutine starts.
        val s = _uiState.value
        if (!s.canSave) return
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            try {
                val lines = s.rows.map { row ->
                    PurchaseLine(
                        productId = row.product.id,
                        quantity = row.quantity,
                        unitCost = row.unitCost,
                        // سعر البيع المحدد في الفاتورة
                        newSellingPrice = parseAmount(row.sellingPriceInput)?.takeIf { it > 0 },
                    )
                }
                val result = recordPurchaseUseCase(lines, s.supplier?.id, s.paid, s.note)
                val msg = buildString {
                    append("تم تسجيل الشراء (${result.itemsCount} صنف) بإجمالي ${formatAmount(result.total, false)}")
                    // The 0.0001 threshold keeps floating-point leftovers from being reported as
                    // debt to the supplier.
                    if (result.supplierDebt > 0.0001) {
                        append("، والمتبقي عليك للمورد ${formatAmount(result.supplierDebt, false)}")
                    }
                }
                // On success the state is rebuilt from defaults, keeping only products, contacts
                // and currency, so rows, supplier, payment and note are cleared.
                _uiState.update { state ->
                    PurchaseInvoiceUiState(
                        products = state.products,
                        contacts = state.contacts,
                        currencyCode = state.currencyCode,
                        message = msg,
                        completed = true,
                    )
                }
            } catch (e: Exception) {
                // On failure the entered data stays, isSaving is cleared, and a fixed text is shown
                // when the exception has no message.
                _uiState.update { it.copy(isSaving = false, message = e.message ?: "تعذّر الحفظ") }
            }
        }
    }

    fun consumeMessage() = _uiState.update { it.copy(message = null, completed = false) }

    /**
     * Drops the ".0" from whole numbers, so 3.0 becomes "3" while 2.5 stays "2.5".
     */
    private fun fmt(v: Double): String =
        if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
}
