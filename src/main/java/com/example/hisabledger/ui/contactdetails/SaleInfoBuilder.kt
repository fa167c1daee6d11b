/*
 * Delegates to buildSaleMovementInfoByTransactionId with sales, sale items and products in that
 * order, returning its map of string keys to SaleMovementInfo unchanged.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.domain.sales.buildSaleMovementInfoByTransactionId

class SaleInfoBuilder {
    operator fun invoke(
        sales: List<Sale>,
        saleItems: List<SaleItem>,
        products: List<Product>
    ): Map<String, SaleMovementInfo> = buildSaleMovementInfoByTransactionId(
        sales,
        saleItems,
        products
    )
}
