/*
 * Supplies the transactions screen with state flows built from repositories. On creation, two
 * coroutines copy the transaction list and the active recurring rules into private mutable flows.
 * Monthly batch rows are derived from the rules and combined with the transactions into month
 * groups. Custom labels and sale details are independent flows that stay shared while observed and
 * stop five seconds after the last subscriber leaves. Deletion only launches the use case, so any
 * change appears through the collected transaction flow.
 */
package com.example.hisabledger.ui.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.domain.sales.buildSaleMovementInfoByTransactionId
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase
import com.example.hisabledger.ui.components.MonthGroupHelper
import com.example.hisabledger.ui.components.MonthGroupUiModel
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.RecurringCalculator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val getAllTransactionsUseCase: GetAllTransactionsUseCase,
    private val deleteTransactionUseCase: DeleteTransactionUseCase,
    private val recurringRepository: RecurringRepository,
    private val settingsRepository: SettingsRepository,
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    val customLabels: StateFlow<Map<TransactionType, String>> =
        settingsRepository.getCustomLabels()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * Rebuilds the transaction-id to sale-info map whenever sales, sale items or products emit;
     * combine waits until all three have emitted once, so the map stays empty until then.
     */
    val saleInfoByTransactionId: StateFlow<Map<String, SaleMovementInfo>> =
        combine(
            saleRepository.observeSales(),
            saleRepository.observeAllSaleItems(),
            productRepository.observeProducts()
        ) { sales, saleItems, products ->
            buildSaleMovementInfoByTransactionId(sales, saleItems, products)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * Filled by loadData rather than stateIn, so collection lasts for the whole ViewModel lifetime
     * instead of only while the UI subscribes.
     */
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()

    private val _recurringRules = MutableStateFlow<List<RecurringRule>>(emptyList())

    // Expands every active recurring rule into its monthly batch rows up to today.
    val monthlyBatches: StateFlow<List<MonthlyBatchRow>> = _recurringRules
        .map { rules ->
            val todayIso = RecurringCalculator.todayIso()
            // Today's date is read only when the rule list emits, so the cutoff does not move
            // forward on its own while the list is unchanged.
            rules
                .filter { it.active }
                .flatMap { rule ->
                    RecurringCalculator.monthlyBatchesForRule(rule, todayIso)
                }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Regroups whenever either the transactions or the batch rows change; both start empty, so the
     * first value is an empty group list.
     */
    val monthGroups: StateFlow<List<MonthGroupUiModel>> = combine(
        _transactions,
        monthlyBatches
    ) { txList, batchRows ->
        MonthGroupHelper.groupMovements(txList, batchRows)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            // collectLatest keeps only the newest emitted list.
            getAllTransactionsUseCase().collectLatest { _transactions.value = it }
        }
        // A separate coroutine lets both collectors run at once; in a single coroutine the rules
        // would not load until the transaction flow completed.
        viewModelScope.launch {
            recurringRepository.getAllActiveRecurringRules()
                .collectLatest { _recurringRules.value = it }
        }
    }

    fun onDeleteTransaction(transactionId: String) {
        viewModelScope.launch {
            // No result or failure is handled here.
            deleteTransactionUseCase(transactionId)
            // The list is a snapshot, so it is read again to drop the deleted row.
            _transactions.value = getAllTransactionsUseCase().first()
        }
    }

}
