/*
 * Exposes sales, a contact id-to-name map and credit allocations keyed by Long as StateFlows. The
 * allocations follow the sales flow: credit sales with a contact pick which contacts' transactions
 * to load, and allocateContactPaymentsToCreditSales combines those with the snapshot. Each flow
 * keeps its upstream running for five seconds after the last collector leaves.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.hisabledger.data.local.SaleDao
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.sales.CreditSaleAllocation
import com.example.hisabledger.domain.sales.allocateContactPaymentsToCreditSales

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

@HiltViewModel
class SalesHistoryViewModel @Inject constructor(
    saleDao: SaleDao,
    private val transactionRepository: TransactionRepository,
    contactRepository: ContactRepository
) : ViewModel() {

    val sales: StateFlow<List<Sale>> = saleDao.observeSales()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

    val contactNames: StateFlow<Map<String, String>> = contactRepository.getContacts()
        .map { contacts -> contacts.associate { it.id to it.name } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyMap())

    /**
     * transformLatest cancels the running transaction query whenever a new sales list arrives, so
     * allocations never mix an old snapshot with new transactions.
     */
    val creditAllocations: StateFlow<Map<Long, CreditSaleAllocation>> = sales.transformLatest { salesSnapshot ->
        val creditSales = salesSnapshot.filter { it.isCreditSale && !it.contactId.isNullOrBlank() }
        // Duplicates are dropped, so three credit sales across two contacts request two ids.
        val contactIds = creditSales.mapNotNull { it.contactId }.distinct()
        if (contactIds.isEmpty()) {
            // Skips the repository query when no credit sale names a contact.
            emitAll(flowOf(emptyMap()))
        } else {
            emitAll(
                transactionRepository
                    .getTransactionsForContacts(contactIds, null, 0L, Long.MAX_VALUE)
                    .map { transactions -> allocateContactPaymentsToCreditSales(salesSnapshot, transactions) }
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyMap())
}
