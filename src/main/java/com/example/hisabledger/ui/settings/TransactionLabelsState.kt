/*
 * Holds four transaction-type labels for lending, borrowing and both payment directions, each
 * defaulting to an empty string.
 */
package com.example.hisabledger.ui.settings

data class TransactionLabelsState(
    val lend: String = "",
    val borrow: String = "",
    val makePayment: String = "", // Payment You Made
    val receivePayment: String = "" // Payment Received
)
