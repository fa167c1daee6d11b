package com.example.hisabledger.data.remote

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import java.util.Date
import java.util.UUID

object TransactionMapper {
    
    /**
     * A missing id gets a fresh random UUID, so an id-less document gets a different id on each
     * read. A missing date becomes the current time and a missing createdAt becomes 0. A deletedAt
     * of 0 or less becomes null, e.g. 0L -> null while 5L stays 5L.
     */
    fun toDomain(firestoreTransaction: TransactionFirestore): Transaction {
        return Transaction(
            id = firestoreTransaction.id ?: UUID.randomUUID().toString(),
            contactId = firestoreTransaction.contactId ?: "",
            amount = firestoreTransaction.amount ?: 0.0,
            currency = firestoreTransaction.currency ?: "",
            type = safeToTransactionType(firestoreTransaction.type),
            date = firestoreTransaction.date ?: Date().time,
            dueDate = firestoreTransaction.dueDate,
            description = firestoreTransaction.description,
            attachmentUrl = firestoreTransaction.attachmentUrl,
            createdAt = firestoreTransaction.createdAt ?: 0L,
            deletedAt = firestoreTransaction.deletedAt?.takeIf { it > 0 }
        )
    }
    
    /**
     * Writing the enum name, e.g. BORROW -> "BORROW", gives the exact string that
     * safeToTransactionType matches on read.
     */
    fun toFirestore(transaction: Transaction): TransactionFirestore {
        return TransactionFirestore(
            id = transaction.id,
            contactId = transaction.contactId,
            amount = transaction.amount,
            currency = transaction.currency,
            type = transaction.type.name, // Serialize Enum to String
            date = transaction.date,
            dueDate = transaction.dueDate,
            description = transaction.description,
            attachmentUrl = transaction.attachmentUrl,
            createdAt = transaction.createdAt,
            deletedAt = transaction.deletedAt
        )
    }

    /**
     * Matching is exact and case-sensitive, so null, "lend" or any other string becomes LEND.
     */
    private fun safeToTransactionType(type: String?): TransactionType {
        return when (type) {
            "LEND" -> TransactionType.LEND
            "RECEIVE_PAYMENT" -> TransactionType.RECEIVE_PAYMENT
            "MAKE_PAYMENT" -> TransactionType.MAKE_PAYMENT
            "BORROW" -> TransactionType.BORROW
            else -> TransactionType.LEND // Fallback for missing or unknown values
        }
    }
}
