/*
 * Saves a project material purchase and keeps a linked ledger transaction in step with its unpaid
 * part. The single use case checks the purchase, recomputes its total and works out the debt.
 * Inside one repository transaction it then creates, updates, recreates or deletes the linked
 * BORROW transaction. It also makes sure the supplier is a project member and finally inserts or
 * updates the purchase with the resulting transaction id.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import kotlinx.coroutines.flow.first
import java.util.UUID
import javax.inject.Inject

/**
 * Coordinates four repositories: project data, the general transaction ledger, contacts and
 * settings for the fallback currency.
 */
class RecordMaterialPurchaseUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val transactionRepository: TransactionRepository,
    private val contactRepository: ContactRepository,
    private val settingsRepository: SettingsRepository
) {
    /**
     * Returns the purchase's row id: the generated one for a new purchase, or the input id
     * otherwise. Throws IllegalArgumentException before any write when validation fails.
     */
    suspend operator fun invoke(purchase: MaterialPurchase, syncToTransactions: Boolean = true): Long {
        // Validations
        if (purchase.projectId <= 0) throw IllegalArgumentException("المشروع غير محدد")
        if (purchase.supplierContactId.isBlank()) throw IllegalArgumentException("يجب اختيار التاجر / المورد")
        if (purchase.itemName.isBlank()) throw IllegalArgumentException("يجب إدخال اسم المادة")
        // Quantity must be strictly positive, but a unit price of zero is accepted, which yields a
        // zero total.
        if (purchase.quantity <= 0.0) throw IllegalArgumentException("الكمية يجب أن تكون أكبر من صفر")
        if (purchase.unitPrice < 0.0) throw IllegalArgumentException("سعر الوحدة لا يمكن أن يكون سالباً")

        // automatically calculate total
        val calculatedTotal = purchase.quantity * purchase.unitPrice
        // The stored total is always quantity times unit price, so any totalAmount passed in is
        // ignored; for example 4 × 250.0 gives 1000.0.
        val updatedPurchase = purchase.copy(totalAmount = calculatedTotal)

        // Debt is read from the recomputed copy rather than the input, so it reflects the new
        // total if remainingAmount depends on it.
        val debtAmount = updatedPurchase.remainingAmount

        // All ledger, member and purchase writes run in one repository transaction; the block's
        // last expression becomes the returned id.
        return projectRepository.runInTransaction {
            var txId = purchase.transactionId

            // The small threshold treats floating-point leftovers as fully paid; a remainder of
            // 0.00005 falls into the delete branch.
            if (syncToTransactions && debtAmount > 0.0001) {
                // If there is debt (not fully paid or just set to be synced)
                val project = projectRepository.getProjectById(purchase.projectId)
                val projectName = project?.name ?: "المشروع"
                
                // Currency falls back in order: the project's own non-blank currency, then the
                // current non-blank default from settings, then "YER".
                val defCurrencyCode = project?.currency?.takeIf { it.isNotBlank() } ?: settingsRepository.getDefaultCurrency().first().takeIf { it.isNotBlank() } ?: "YER"

                val contextDescription = "[مشروع: $projectName] سحب مواد (${purchase.itemName}) بالأجل"

                // A null or blank stored id means no transaction is linked yet, so a fresh one is
                // created with a random UUID.
                if (txId.isNullOrBlank()) {
                    // Create a new linked transaction!
                    txId = UUID.randomUUID().toString()
                    transactionRepository.insertTransaction(
                        Transaction(
                            id = txId,
                            contactId = purchase.supplierContactId,
                            amount = debtAmount,
                            currency = defCurrencyCode,
                            type = TransactionType.BORROW, // اقتراض / فاتورة دين
                            date = purchase.date,
                            dueDate = purchase.dueDate,
                            description = contextDescription,
                            attachmentUrl = purchase.attachmentUri,
                            createdAt = purchase.date
                        )
                    )
                } else {
                    // Update existing linked transaction
                    val existingTx = transactionRepository.getTransactionById(txId)
                    // Copying the found transaction keeps its id and createdAt, and overwrites
                    // only the purchase-driven fields.
                    if (existingTx != null) {
                        transactionRepository.insertTransaction(
                            existingTx.copy(
                                contactId = purchase.supplierContactId,
                                amount = debtAmount,
                                currency = defCurrencyCode,
                                type = TransactionType.BORROW,
                                date = purchase.date,
                                dueDate = purchase.dueDate,
                                description = contextDescription,
                                attachmentUrl = purchase.attachmentUri
                            )
                        )
                    } else {
                        // Linked transaction no longer exists; recreate it
                        txId = UUID.randomUUID().toString()
                        // The replacement gets a new UUID, which is what the saved purchase will
                        // point to.
                        transactionRepository.insertTransaction(
                            Transaction(
                                id = txId,
                                contactId = purchase.supplierContactId,
                                amount = debtAmount,
                                currency = defCurrencyCode,
                                type = TransactionType.BORROW,
                                date = purchase.date,
                                dueDate = purchase.dueDate,
                                description = contextDescription,
                                attachmentUrl = purchase.attachmentUri,
                                createdAt = purchase.date
                            )
                        )
                    }
                }
            } else {
                // Debt is zero or syncToTransactions is disabled
                if (!txId.isNullOrBlank()) {
                    // Delete the linked transaction
                    transactionRepository.deleteTransaction(txId)
                    // Clearing the id stops the saved purchase from referencing the deleted
                    // transaction.
                    txId = null
                }
            }

            // Verify member existence to make sure supplier is part of project members
            val member = projectRepository.getMember(purchase.projectId, purchase.supplierContactId)
            // This runs whether or not syncing happened, so every supplier used in a purchase ends
            // up as a project member with role SUPPLIER.
            if (member == null) {
                projectRepository.insertMember(
                    ProjectMember(
                        projectId = purchase.projectId,
                        contactId = purchase.supplierContactId,
                        role = "SUPPLIER"
                    )
                )
            }

            // A non-positive id marks a new purchase. Both branches save the recomputed total and
            // the final transaction id.
            if (purchase.id <= 0L) {
                val newId = projectRepository.insertPurchase(updatedPurchase.copy(transactionId = txId))
                newId
            } else {
                projectRepository.updatePurchase(updatedPurchase.copy(transactionId = txId))
                purchase.id
            }
        }
    }
}
