/*
 * Builds the invoice screen state for one sale, picked by the saleId argument. On creation it
 * reads the default currency and user name once. It then follows every emission of the sales list
 * to re-resolve the sale, its items with their products, its contact and, for credit sales, that
 * sale's share of the contact's payments. Everything goes into one StateFlow, which cancellation
 * and one-shot messages also write to.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.sales.allocateContactPaymentsToCreditSales
import com.example.hisabledger.domain.usecase.CancelSaleUseCase
import com.example.hisabledger.util.longArg
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SaleInvoiceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository,
    private val contactRepository: ContactRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository,
    private val cancelSaleUseCase: CancelSaleUseCase
) : ViewModel() {
    /**
     * Read once from the saved arguments and used by every lookup and by the cancel call.
     */
    private val saleId: Long = longArg(savedStateHandle, "saleId")
    private val _uiState = MutableStateFlow(SaleInvoiceUiState())
    val uiState: StateFlow<SaleInvoiceUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Both settings are a single snapshot, so later changes to them do not reach this
            // collector.
            val defaultCurrency = settingsRepository.getDefaultCurrency().first()
            val userName = settingsRepository.getUserName().first().orEmpty()
            // Runs again on every change to the sales list, so edits to this sale refresh the
            // state.
            saleRepository.observeSales().collect { sales ->
                val sale = sales.firstOrNull { it.id == saleId }
                if (sale == null) {
                    _uiState.update {
                        it.copy(
                            sale = null,
                            items = emptyList(),
                            creditAllocation = null,
                            currencyCode = defaultCurrency,
                            companyName = userName,
                            isLoading = false
                        )
                    }
                    // Skips the item, contact and allocation lookups; fields not listed here, such
                    // as contact and cancelled, keep their earlier values.
                    return@collect
                }
                val saleItems = saleRepository.getSaleItems(sale.id)
                val items = saleItems.map { item ->
                    item to productRepository.getProductById(item.productId)
                }
                // جلب بيانات العميل إن وُجد
                val contact = sale.contactId?.let { contactRepository.getContactById(it) }
                // حساب تخصيص المدفوعات الحالية في حال كان آجلاً
                val creditAllocation = if (sale.isCreditSale && !sale.contactId.isNullOrBlank()) {
                    // Takes every transaction of this contact, with no currency filter and a
                    // date range from 0 to Long.MAX_VALUE.
                    val transactions = transactionRepository.getTransactionsForContacts(
                        listOf(sale.contactId),
                        currency = null,
                        startDate = 0L,
                        endDate = Long.MAX_VALUE
                    ).first()
                    // The whole sales list is passed and the result is read by this sale's id; a
                    // missing entry leaves the allocation null.
                    allocateContactPaymentsToCreditSales(sales, transactions)[sale.id]
                } else {
                    null
                }
                _uiState.update {
                    it.copy(
                        sale = sale,
                        contact = contact,
                        items = items,
                        creditAllocation = creditAllocation,
                        currencyCode = defaultCurrency,
                        companyName = userName,
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * On success the state gets sale null and cancelled true; any exception becomes a message
     * instead of ending the coroutine.
     */
    fun cancelSale() {
        viewModelScope.launch {
            try {
                cancelSaleUseCase(saleId)
                _uiState.update { it.copy(sale = null, cancelled = true, message = "تم إلغاء عملية البيع") }
            } catch (e: Exception) {
                // An exception without a message leaves message null.
                _uiState.update { state -> state.copy(message = e.message) }
            }
        }
    }

    /**
     * Resets message to null once the current message has been handled, so it is not delivered
     * twice.
     */
    fun consumeMessage() = _uiState.update { it.copy(message = null) }
}
