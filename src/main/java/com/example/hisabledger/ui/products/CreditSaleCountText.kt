/*
 * Shows the credit-sale label followed by how many sales in the state pass isCreditSale. For
 * example, 5 sales with 3 credit ones give the label then "(3)".
 */
package com.example.hisabledger.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Sale

internal class CreditSaleCountText(
    private val sales: State<List<Sale>>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading sales.value during composition means the count is redrawn whenever the list
        // state changes.
        val count = sales.value.count { it.isCreditSale }
        Text(text = "${stringResource(R.string.credit_sale)} ($count)")
    }
}
