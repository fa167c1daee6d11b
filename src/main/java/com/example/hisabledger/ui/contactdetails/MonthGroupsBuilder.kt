/*
 * Builds month groups for display: all transactions pass through unchanged, while monthly batch
 * rows are kept only if their currency matches the selected one and their type fits the chosen
 * tab.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.ledger.sameCurrency
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.ui.components.MonthGroupHelper
import com.example.hisabledger.ui.components.MonthGroupUiModel
import com.example.hisabledger.util.MonthlyBatchRow

class MonthGroupsBuilder {
    operator fun invoke(
        trxList: List<Transaction>,
        batchList: List<MonthlyBatchRow>,
        currency: String,
        tab: TransactionFilter
    ): List<MonthGroupUiModel> = MonthGroupHelper.groupMovements(
        trxList,
        batchList.filter { row ->
            val sameCurrency = sameCurrency(row.currency, currency)
            // FOR_YOU keeps only LEND rows and ON_YOU only BORROW rows, matched as exact strings;
            // ALL keeps every row.
            val passesTab = when (tab) {
                TransactionFilter.ALL -> true
                TransactionFilter.FOR_YOU -> row.type == "LEND"
                TransactionFilter.ON_YOU -> row.type == "BORROW"
            }
            sameCurrency && passesTab
        }
    )
}
