/*
 * Holds one editable row. Amount stays raw text for parsing later.
 */
package com.example.hisabledger.ui.addedittransaction

import com.example.hisabledger.domain.model.TransactionType
import java.util.UUID

/**
 * Defaults give a LEND in SAR dated now, and copy() keeps the existing id.
 */
data class TransactionFormState(
    val id: String = UUID.randomUUID().toString(), // Unique ID for each form instance
    val contactId: String? = null,
    val amount: String = "",
    val description: String = "",
    val transactionType: TransactionType = TransactionType.LEND,
    val date: Long = System.currentTimeMillis(),
    val dueDate: Long? = null,
    val currency: String = "SAR",
    val attachmentUri: String? = null, // URI string of an attached photo
)
