/*
 * Wraps a stream of sale-movement maps so that it emits sale-id maps instead. Each collect
 * subscribes to the upstream again through a new SaleIdsCollector, so nothing is shared between
 * collectors.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.sales.SaleMovementInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SaleIdsFlow(
    private val upstream: Flow<Map<String, SaleMovementInfo>>,
) : Flow<Map<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
        upstream.collect(SaleIdsCollector(collector))
    }
}
