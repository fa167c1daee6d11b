/*
 * Takes each upstream map and forwards a map with the same keys, each value replaced by that
 * entry's saleId. An empty map is forwarded as empty.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.sales.SaleMovementInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SaleIdsCollector(
    private val downstream: FlowCollector<Map<String, Long>>,
) : FlowCollector<Map<String, SaleMovementInfo>> {
    override suspend fun emit(value: Map<String, SaleMovementInfo>) {
        downstream.emit(value.mapValues { it.value.saleId })
    }
}
