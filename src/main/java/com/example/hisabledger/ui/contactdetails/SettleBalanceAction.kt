/*
 * Records one payment that brings a contact's balance in one currency to zero, stores it through
 * the view model's transactionRepository, then emits a fixed message on _uiMessage; the caller
 * supplies balance, contact id, currency and note.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import java.util.Locale
import java.util.UUID

class SettleBalanceAction(
    private val viewModel: ContactDetailsViewModel,
    private val currentBalance: Double,
    private val cid: String,
    private val currency: String,
    private val description: String
) {
    suspend operator fun invoke() {
        val now = System.currentTimeMillis()
        // A balance of 25.5 becomes RECEIVE_PAYMENT of 25.5 and -10 becomes MAKE_PAYMENT of 10;
        // zero falls to MAKE_PAYMENT of 0.
        val (type, amount) = if (currentBalance > 0) {
            TransactionType.RECEIVE_PAYMENT to currentBalance
        } else {
            TransactionType.MAKE_PAYMENT to Math.abs(currentBalance)
        }
        val transaction = Transaction(
            id = UUID.randomUUID().toString(),
            contactId = cid,
            amount = amount,
            currency = currency.uppercase(Locale.US),
            type = type,
            date = now,
            description = description,
            createdAt = now
        )
        // The message is emitted only after the insert returns, so a failing insert skips it.
        viewModel.transactionRepository.insertTransaction(transaction)
        viewModel._uiMessage.emit("\u062a\u0645 \u062a\u0633\u062c\u064a\u0644 \u0645\u0639\u0627\u0645\u0644\u0629 \u062a\u0635\u0641\u064a\u0629 \u0627\u0644\u062d\u0633\u0627\u0628 \u0628\u0646\u062c\u0627\u062d")
    }
}
