/*
 * Renders a filter chip that is selected while the shared filter state equals CREDIT and sets it
 * to CREDIT on click. Writing the shared MutableState makes every chip that reads it recompose
 * with the new selection.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.hisabledger.domain.model.Sale

internal class CreditFilterChipItem(
    private val filter: MutableState<SaleTypeFilter>,
    private val sales: State<List<Sale>>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val selected = filter.value == SaleTypeFilter.CREDIT
        val onClick = remember { { filter.value = SaleTypeFilter.CREDIT } }
        // The label builds a CreditSaleCountText and invokes it at once, so the sales list is read
        // inside the label's own composition.
        FilterChip(selected = selected, onClick = onClick, label = { CreditSaleCountText(sales)() })
    }
}
