package com.example.hisabledger.domain.ledger

/**
 * The cascading effects that removing a dashboard section will have.
 */
data class SectionDeleteEffect(
    /** Identifier of the section involved in the reassignment. */
    val reassignedSectionId: Long,

    /** True when deleting the section would delete transactions. */
    val deletesTransactions: Boolean = false,

    /** True when deleting the section would remove aggregated series. */
    val deletesAggregatedSeries: Boolean = false
)
