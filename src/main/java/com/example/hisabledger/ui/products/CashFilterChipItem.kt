/*
 * Renders a filter chip that is selected while the shared filter state equals CASH and sets it to
 * CASH on click. Its label is drawn by CashSalesLabel from the same sales state. Because the
 * filter is a MutableState held outside, the chip shares it with any other chips that read it.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.hisabledger.domain.model.Sale

internal class CashFilterChipItem(
    private val filter: MutableState<SaleTypeFilter>,
    private val sales: State<List<Sale>>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Selection is recomputed from the shared state on every recomposition.
        val selected = filter.value == SaleTypeFilter.CASH
        // remember keeps one click lambda across recompositions, so the chip is not handed a new
        // onClick object each time.
        val onClick = remember { { filter.value = SaleTypeFilter.CASH } }
        FilterChip(selected = selected, onClick = onClick, label = { CashSalesLabel(sales) })
    }
}
