/*
 * Wraps transactions and monthly batch rows in one sealed type so they can share a list. Both
 * expose sortAt for ordering and month bucketing, and createdAt as the tie-breaker.
 */
package com.example.hisabledger.ui.components

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.util.MonthlyBatchRow

sealed class MovementUiItem {
    abstract val createdAt: Long
    abstract val sortAt: Long

    data class Tx(val transaction: Transaction) : MovementUiItem() {
        override val sortAt: Long
            get() = transaction.date

        override val createdAt: Long
            get() = transaction.createdAt
    }

    data class Batch(val batch: MonthlyBatchRow) : MovementUiItem() {
        override val sortAt: Long
            get() = batch.sortAt

        override val createdAt: Long
            get() = batch.createdAt
    }
}
