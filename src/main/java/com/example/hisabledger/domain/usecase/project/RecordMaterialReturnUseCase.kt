/*
 * Validates a material return, recomputes its total from quantity and unit price, and saves it. It
 * can also mirror the return as a MAKE_PAYMENT transaction against the supplier contact. All
 * writes run inside one projectRepository.runInTransaction block. The linked transaction is
 * created or updated first, so its id can be stored on the return. Then the return is inserted if
 * its id is not positive, or updated otherwise.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * UseCase to record Material Returns and link them to the core financial engine.
 *
 * When syncing is enabled, the return is recorded as a payment transaction with the
 * supplier contact, reusing the return's existing transaction id if present.
 */
class RecordMaterialReturnUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository,
) {
    /**
     * Returns the saved return's id: the repository's new id on insert, or the caller's id on
     * update. Any failed require throws IllegalArgumentException before a repository is touched.
     */
    suspend operator fun invoke(
        returnItem: MaterialReturn,
        syncToTransactions: Boolean = true,
    ): Long {
        // Domain Validation Layer
        require(returnItem.projectId > 0) { "المشروع غير محدد" }
        require(returnItem.supplierContactId.isNotBlank()) { "يجب اختيار التاجر" }
        require(returnItem.itemName.isNotBlank()) { "يجب إدخال اسم المادة المرتجعة" }
        require(returnItem.quantity > 0.0) { "الكمية المرتجعة يجب أن تكون أكبر من صفر" }
        require(returnItem.unitPrice >= 0.0) { "سعر الوحدة لا يمكن أن يكون سالباً" }

        // The caller's totalAmount is ignored and recomputed; for example, quantity 3 and unit
        // price 2.5 give 7.5. A zero unit price passes validation and gives a total of 0.
        val calculatedTotal = returnItem.quantity * returnItem.unitPrice
        val finalReturn = returnItem.copy(totalAmount = calculatedTotal)

        return projectRepository.runInTransaction {
            // Starts as the return's stored link, so when no sync happens the existing link, or
            // null, is saved unchanged.
            var relatedTransactionId = returnItem.transactionId

            // Sync the return to a payment transaction with the supplier
            if (syncToTransactions && calculatedTotal > 0.0001) {
                // Totals at or below 0.0001, such as those with a zero unit price, skip this
                // branch, so no transaction is created and a previously linked one keeps its old
                // amount.
                val project = projectRepository.getProjectById(returnItem.projectId)
                val projectName = project?.name ?: "المشروع"
                // Uses the project's currency when it is non-blank, otherwise the first emitted
                // default-currency setting, and a fixed code if that is blank too.
                val currency = project?.currency?.takeIf { it.isNotBlank() }
                    ?: settingsRepository.getDefaultCurrency().first().ifBlank { "YER" }
                val desc = "[مشروع: $projectName] مرتجع مواد (${returnItem.itemName})"

                // A null or blank link always gets a fresh UUID, and the new transaction uses the
                // return's date for both date and createdAt.
                if (relatedTransactionId.isNullOrBlank()) {
                    // Create new.
                    relatedTransactionId = UUID.randomUUID().toString()
                    val newTx = Transaction(
                        id = relatedTransactionId,
                        contactId = returnItem.supplierContactId,
                        amount = calculatedTotal,
                        currency = currency,
                        type = TransactionType.MAKE_PAYMENT,
                        date = returnItem.date,
                        description = desc,
                        createdAt = returnItem.date
                    )
                    transactionRepository.insertTransaction(newTx)
                } else {
                    // Update existing
                    val existingTx = transactionRepository.getTransactionById(relatedTransactionId)
                    if (existingTx != null) {
                        // copy keeps the stored id and createdAt and overwrites the other fields
                        // from the current return.
                        val updatedTx = existingTx.copy(
                            contactId = returnItem.supplierContactId,
                            amount = calculatedTotal,
                            currency = currency,
                            type = TransactionType.MAKE_PAYMENT,
                            date = returnItem.date,
                            description = desc
                        )
                        transactionRepository.insertTransaction(updatedTx)
                    } else {
                        // ID exists in request but not in DB? Create new and link it
                        relatedTransactionId = UUID.randomUUID().toString()
                        val newTx = Transaction(
                            id = relatedTransactionId,
                            contactId = returnItem.supplierContactId,
                            amount = calculatedTotal,
                            currency = currency,
                            type = TransactionType.MAKE_PAYMENT,
                            date = returnItem.date,
                            description = desc,
                            createdAt = returnItem.date
                        )
                        transactionRepository.insertTransaction(newTx)
                    }
                }
            }

            val finalId = if (returnItem.id <= 0L) {
                projectRepository.insertReturn(finalReturn.copy(transactionId = relatedTransactionId))
            } else {
                projectRepository.updateReturn(finalReturn.copy(transactionId = relatedTransactionId))
                returnItem.id
            }
            finalId
        }
    }
}
