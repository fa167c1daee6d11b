/*
 * Drives a quick point-of-sale screen by keeping one immutable QuickSaleUiState in a StateFlow and
 * replacing it with copies on every user action. The state is also rebuilt whenever products,
 * contacts or the default currency change. A collector started in init refreshes the cart against
 * the latest products. When a positive saleId argument is present, a second coroutine loads that
 * sale into the cart for editing. Quantity increases are checked by hasEnoughStock, and most
 * mutations end in syncPaidIfNeeded so the paid field follows the total until the user types it.
 * confirmSale hands the cart to either the record or the update use case.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.CartItem
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.domain.usecase.RecordSaleUseCase
import com.example.hisabledger.domain.usecase.UpdateSaleUseCase
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.optionalLongArg
import com.example.hisabledger.util.parseAmount
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * نقطة البيع السريعة — بحث، سلة، بيع نقدي/آجل، وإتمام سريع.
 */
@HiltViewModel
class QuickSaleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val productRepository: ProductRepository,
    private val saleRepository: SaleRepository,
    private val recordSaleUseCase: RecordSaleUseCase,
    private val updateSaleUseCase: UpdateSaleUseCase,
    private val addContactUseCase: AddContactUseCase,
    private val getContactsUseCase: GetContactsUseCase,
    settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Zero or negative ids count as absent, so only a positive saleId argument puts the screen
     * into edit mode.
     */
    private val editingSaleId: Long? =
        optionalLongArg(savedStateHandle, "saleId")?.takeIf { it > 0L }

    private val _uiState = MutableStateFlow(QuickSaleUiState(editingSaleId = editingSaleId))
    val uiState: StateFlow<QuickSaleUiState> = _uiState.asStateFlow()

    private var saleInProgress = false

    init {
        // This collector lives as long as the ViewModel, and each emission from any of the three
        // flows reruns the block with the latest values of all three.
        viewModelScope.launch {
            combine(
                productRepository.observeProducts(),
                getContactsUseCase(),
                settingsRepository.getDefaultCurrency()
            ) { products, contacts, currency ->
                Triple(products, contacts, currency)
            }.collect { (products, contacts, currency) ->
                _uiState.update { state ->
                    val refreshedCart = state.cart.mapNotNull { item ->
                        val updated = products.find { it.id == item.product.id }
                        if (updated == null) null
                        else item.copy(
                            product = updated,
                            unitCost = item.unitCost
                        )
                    }
                    state.copy(
                        products = products,
                        cart = refreshedCart,
                        selectedContact = contacts.find { it.id == state.selectedContact?.id },
                        contacts = contacts,
                        currencyCode = currency
                    ).syncPaidIfNeeded()
                }
            }
        }
        // This runs concurrently with the collector above, and loadExistingSale reads products and
        // contacts from whatever state exists at that moment.
        editingSaleId?.let { saleId ->
            viewModelScope.launch { loadExistingSale(saleId) }
        }
    }

    private suspend fun loadExistingSale(saleId: Long) {
        // If no sale is found, the state is left untouched.
        val sale = saleRepository.getSaleById(saleId) ?: return
        val saleItems = saleRepository.getSaleItems(saleId)
        val products = _uiState.value.products
        // Each sale line is matched first against the products in memory and then through the
        // repository. Lines whose product cannot be found either way are skipped.
        val cart = saleItems.mapNotNull { item ->
            val product = products.find { it.id == item.productId }
                ?: productRepository.getProductById(item.productId)
            product?.let {
                PosCartItem(
                    product = it,
                    quantity = item.quantity,
                    unitPrice = item.unitPrice,
                    unitCost = item.unitCost
                )
            }
        }
        // The contact is resolved from the contacts already in state, then from the first contacts
        // emission, so a contact missing from both leaves no contact selected.
        val contact = sale.contactId?.let { id ->
            _uiState.value.contacts.find { it.id == id }
                ?: getContactsUseCase().first().find { it.id == id }
        }
        // Setting paidTouched to true stops syncPaidIfNeeded from overwriting the stored paid
        // amount. originalQuantities sums quantities per product id: for example, two lines of
        // product 5 with quantities 2 and 3 give 5 → 5.0. hasEnoughStock adds these quantities
        // back, because the sale being edited already removed them from stock.
        _uiState.update { state ->
            state.copy(
                cart = cart,
                isCreditSale = sale.isCreditSale,
                selectedContact = contact,
                contactQuery = contact?.name.orEmpty(),
                discountInput = formatNumber(sale.discount),
                paidInput = formatNumber(sale.paidAmount),
                paidTouched = true,
                originalQuantities = saleItems
                    .groupBy { it.productId }
                    .mapValues { (_, lines) -> lines.sumOf { it.quantity } },
                editingSaleId = saleId
            ).syncPaidIfNeeded()
        }
    }

    fun onSearchQueryChange(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }

    /**
     * The quantity grows by one only after the stock check passes, and a successful add clears any
     * earlier message.
     */
    fun addToCart(product: Product) {
        val state = _uiState.value
        val existing = state.cart.find { it.product.id == product.id }
        val nextQty = (existing?.quantity ?: 0.0) + 1.0
        if (!hasEnoughStock(product, nextQty)) {
            _uiState.update { it.copy(message = "لا يوجد مخزون كافٍ للمنتج ${product.name}") }
            return
        }
        val updatedCart = if (existing != null) {
            state.cart.map {
                if (it.product.id == product.id) it.copy(quantity = nextQty) else it
            }
        } else {
            state.cart + PosCartItem(product, quantity = 1.0)
        }
        _uiState.update { it.copy(cart = updatedCart, message = null).syncPaidIfNeeded() }
    }

    /**
     * The code is looked up trimmed first. If nothing matches and removing characters that are
     * neither letters nor digits changes it, the stripped form is tried once more; for example,
     * 12-34 is retried as 1234.
     */
    fun addByBarcode(rawBarcode: String) {
        viewModelScope.launch {
            val code = rawBarcode.trim()
            val digitsOnly = code.filter { it.isLetterOrDigit() }
            var product = productRepository.findByBarcode(code)
            if (product == null && digitsOnly.isNotEmpty() && digitsOnly != code) {
                product = productRepository.findByBarcode(digitsOnly)
            }
            if (product != null) {
                addToCart(product)
                // addToCart clears the message on success and sets one on a stock shortage, so a
                // null message here means the product was added and earns a confirmation.
                if (_uiState.value.message == null) {
                    _uiState.update { it.copy(message = "أُضيف «${product.name}» للسلة") }
                }
            } else {
                _uiState.update {
                    it.copy(message = "الباركود $code غير مسجل في أصنافك، أضفه من شاشة المنتجات")
                }
            }
        }
    }

    /**
     * Unlike addToCart, a successful increment leaves any existing message in place.
     */
    fun increment(productId: Long) {
        val item = _uiState.value.cart.find { it.product.id == productId } ?: return
        val nextQty = item.quantity + 1.0
        if (!hasEnoughStock(item.product, nextQty)) {
            _uiState.update {
                it.copy(message = "لا يوجد مخزون كافٍ للمنتج ${item.product.name}")
            }
            return
        }
        _uiState.update { state ->
            state.copy(
                cart = state.cart.map {
                    if (it.product.id == productId) it.copy(quantity = nextQty) else it
                }
            ).syncPaidIfNeeded()
        }
    }

    /**
     * A line at quantity 1 or below is removed rather than reduced. No stock check is needed
     * because the quantity only shrinks.
     */
    fun decrement(productId: Long) {
        _uiState.update { state ->
            state.copy(
                cart = state.cart.mapNotNull {
                    if (it.product.id != productId) it
                    else if (it.quantity <= 1.0) null
                    else it.copy(quantity = it.quantity - 1.0)
                }
            ).syncPaidIfNeeded()
        }
    }

    fun onQuantityChange(productId: Long, quantity: Double) {
        // Zero or negative quantities remove the line instead of storing it.
        if (quantity <= 0.0) {
            removeFromCart(productId)
            return
        }
        val item = _uiState.value.cart.find { it.product.id == productId } ?: return
        if (!hasEnoughStock(item.product, quantity)) {
            _uiState.update {
                it.copy(message = "لا يوجد مخزون كافٍ للمنتج ${item.product.name}")
            }
            return
        }
        _uiState.update { state ->
            state.copy(
                cart = state.cart.map {
                    if (it.product.id == productId) it.copy(quantity = quantity) else it
                },
                message = null
            ).syncPaidIfNeeded()
        }
    }

    fun removeFromCart(productId: Long) {
        _uiState.update { state ->
            state.copy(cart = state.cart.filterNot { it.product.id == productId }).syncPaidIfNeeded()
        }
    }

    fun onUnitPriceChange(productId: Long, raw: String) {
        // Input that cannot be parsed, or a negative price, is ignored, so the last valid price
        // stays in place.
        val price = raw.parseAmount() ?: return
        if (price < 0.0) return
        _uiState.update { state ->
            state.copy(
                cart = state.cart.map {
                    if (it.product.id == productId) it.copy(unitPrice = price) else it
                }
            ).syncPaidIfNeeded()
        }
    }

    fun onToggleCredit(isCredit: Boolean) {
        // Resetting paidTouched lets later cart changes keep the paid field in step with the
        // total. A credit sale gets 0; a cash sale gets the total, so a subtotal of 100 with a
        // discount of 10 gives 90.
        _uiState.update { state ->
            val total = (state.subtotal - state.discount).coerceAtLeast(0.0)
            val paid = if (isCredit) 0.0 else total
            state.copy(
                isCreditSale = isCredit,
                paidInput = if (isCredit) "0" else formatNumber(paid),
                paidTouched = false
            )
        }
    }

    fun onDiscountChange(raw: String) {
        _uiState.update { it.copy(discountInput = raw).syncPaidIfNeeded() }
    }

    fun onPaidAmountChange(raw: String) {
        // The credit flag is derived from the paid amount, and text that cannot be parsed counts
        // as 0. With a total of 90, paying 50 marks the sale as credit and paying 90 marks it as
        // cash. The 0.0001 margin absorbs floating-point rounding.
        _uiState.update { state ->
            val paid = raw.parseAmount() ?: 0.0
            val total = (state.subtotal - state.discount).coerceAtLeast(0.0)
            state.copy(
                isCreditSale = paid + 0.0001 < total,
                paidInput = raw,
                paidTouched = true
            )
        }
    }

    fun onContactQueryChange(query: String) {
        _uiState.update { it.copy(contactQuery = query) }
    }

    fun onSelectContact(contact: Contact) {
        _uiState.update {
            it.copy(selectedContact = contact, contactQuery = contact.name)
        }
    }

    fun quickAddContact(name: String, phone: String) {
        // A blank name is ignored. The new contact gets a random UUID string as its id and is
        // selected only after addContactUseCase returns.
        if (name.isBlank()) return
        viewModelScope.launch {
            val contact = Contact(
                id = UUID.randomUUID().toString(),
                name = name.trim(),
                phone = phone.trim()
            )
            addContactUseCase(contact)
            _uiState.update {
                it.copy(selectedContact = contact, contactQuery = contact.name)
            }
        }
    }

    fun confirmSale() {
        // Only a confirmable state continues. The state is captured before the launch, so edits
        // made while the use case runs are not included in this sale.
        val state = _uiState.value
        if (!state.canConfirm || saleInProgress) return
        saleInProgress = true
        val items = state.cart.map {
            CartItem(
                productId = it.product.id,
                quantity = it.quantity,
                unitPrice = it.unitPrice,
                unitCost = it.unitCost
            )
        }
        viewModelScope.launch {
            try {
                if (state.editingSaleId != null) {
                    updateSaleUseCase(
                        saleId = state.editingSaleId,
                        items = items,
                        contactId = state.selectedContact?.id,
                        discount = state.discount,
                        paidAmount = state.paidAmount
                    )
                } else {
                    // A new sale takes its credit flag from settlement and is treated as cash when
                    // settlement is null.
                    val credit = state.settlement?.isCreditSale ?: false
                    recordSaleUseCase(
                        items = items,
                        contactId = state.selectedContact?.id,
                        isCreditSale = credit,
                        discount = state.discount,
                        paidAmount = state.paidAmount
                    )
                }
                // An edited sale keeps the form as it is, so the screen still shows the updated
                // sale. A new sale clears the cart, discount, paid amount and contact, ready for
                // the next customer. saleCompleted = true lets the UI react until
                // consumeMessage runs.
                _uiState.update { s ->
                    s.copy(
                        message = if (s.isEditing) "تم تحديث عملية البيع" else "تم إتمام البيع بنجاح",
                        saleCompleted = true,
                        cart = if (s.isEditing) s.cart else emptyList(),
                        discountInput = if (s.isEditing) s.discountInput else "0",
                        paidInput = if (s.isEditing) s.paidInput else "",
                        paidTouched = s.isEditing,
                        selectedContact = if (s.isEditing) s.selectedContact else null,
                        contactQuery = if (s.isEditing) s.contactQuery else "",
                        isCreditSale = false
                    )
                }
            } catch (e: Exception) {
                // The exception's message is shown and the rest of the form is left unchanged, so
                // confirming again retries with the same cart.
                _uiState.update { it.copy(message = e.message) }
            } finally {
                saleInProgress = false
            }
        }
    }

    fun consumeMessage() {
        // Both message and saleCompleted are cleared together, so the UI calls this once after handling
        // either one.
        _uiState.update { it.copy(message = null, saleCompleted = false) }
    }

    private fun hasEnoughStock(product: Product, desiredQty: Double): Boolean {
        // Services and products with unlimited stock always pass the check.
        if (product.isService || product.hasUnlimitedStock) return true
        val state = _uiState.value
        // Each package unit consumes unitCostFromPool units of its parent pool. Available stock is
        // the pool stock plus what the edited sale originally took from that pool. Demand is the
        // other cart lines drawing on the pool plus the desired quantity times the per-unit draw.
        // For example, with pool stock 10, another package at 2 × 3 = 6, and this package at 2 × 2
        // = 4, the demand is 10 and the check passes. A third unit of this package would need 12
        // and fails. If the pool product is not found, the check fails.
        if (product.isPackage && product.parentStockId > 0) {
            val poolId = product.parentStockId
            val pool = state.products.find { it.id == poolId } ?: return false
            val reservedFromOriginal = state.originalQuantities.entries.sumOf { (pId, q) ->
                val p = state.products.find { it.id == pId }
                when {
                    p?.isPackage == true && p.parentStockId == poolId -> q * p.unitCostFromPool
                    pId == poolId -> q
                    else -> 0.0
                }
            }
            val reservedInCart = state.cart
                .filterNot { it.product.id == product.id }
                .sumOf { item ->
                    when {
                        item.product.isPackage && item.product.parentStockId == poolId ->
                            item.quantity * item.product.unitCostFromPool
                        item.product.id == poolId -> item.quantity
                        else -> 0.0
                    }
                }
            val desiredDeduction = desiredQty * product.unitCostFromPool
            val available = pool.stockQuantity + reservedFromOriginal
            return available + 0.0001 >= reservedInCart + desiredDeduction
        }
        // When a pool is sold directly, the desired quantity is compared with the pool stock plus
        // the original reservation, less what the packages in the cart already draw from it.
        if (product.isStockPool) {
            val poolId = product.id
            val reservedFromOriginal = state.originalQuantities.entries.sumOf { (pId, q) ->
                val p = state.products.find { it.id == pId }
                when {
                    p?.isPackage == true && p.parentStockId == poolId -> q * p.unitCostFromPool
                    pId == poolId -> q
                    else -> 0.0
                }
            }
            val reservedInCart = state.cart
                .filterNot { it.product.id == poolId }
                .sumOf { item ->
                    when {
                        item.product.isPackage && item.product.parentStockId == poolId ->
                            item.quantity * item.product.unitCostFromPool
                        else -> 0.0
                    }
                }
            val available = product.stockQuantity + reservedFromOriginal
            return available + 0.0001 >= reservedInCart + desiredQty
        }
        // For a plain product, the stock plus the quantity originally in the edited sale is the
        // limit: stock 2 with an original 3 allows up to 5.
        val already = state.originalQuantities[product.id] ?: 0.0
        return product.stockQuantity + already + 0.0001 >= desiredQty
    }

    private fun QuickSaleUiState.syncPaidIfNeeded(): QuickSaleUiState {
        // An empty cart returns the state unchanged, so emptying the cart does not reset the paid
        // input. Otherwise, an untouched paid field mirrors the total for cash sales and shows 0
        // for credit sales.
        if (cart.isEmpty()) return this
        val total = (subtotal - discount).coerceAtLeast(0.0)
        return if (!paidTouched) {
            copy(
                paidInput = if (isCreditSale) "0" else formatNumber(total)
            )
        } else {
            this
        }
    }

    /**
     * Whole values print without decimals, so 90.0 becomes 90. Other values go through
     * formatAmount.
     */
    private fun formatNumber(value: Double): String =
        if (value == value.toLong().toDouble()) value.toLong().toString()
        else formatAmount(value)
}
