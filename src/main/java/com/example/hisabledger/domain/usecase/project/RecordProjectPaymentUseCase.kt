/*
 * Records a payment or advance that a project hands to a contact, and can mirror it as a
 * MAKE_PAYMENT entry in the general transaction ledger. invoke checks the input first. Inside
 * projectRepository.runInTransaction it then looks up the project's name and currency, creates or
 * rewrites the linked ledger transaction, and inserts or updates the project payment with that
 * transaction's id. The ledger write always comes before the payment write, so the payment's
 * transactionId refers to a record written earlier in the same block.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import kotlinx.coroutines.flow.first
import java.util.UUID
import javax.inject.Inject

/**
 * يسجل دفعة/سلفة يدفعها المشروع لمستلم.
 *
 * منطق الربط بين المشاريع والمعاملات العامة:
 * عندما [syncToTransactions] = true (الافتراضي)، يُنشأ (أو يُحدَّث) سجل في جدول
 * المعاملات العام بنوع [TransactionType.MAKE_PAYMENT] مع وصف يحوي اسم المشروع،
 * ويُربط الدفع معه عبر `transactionId`.
 */
class RecordProjectPaymentUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) {
    @Suppress("SameParameterValue")
    suspend operator fun invoke(
        payment: ProjectPayment,
        syncToTransactions: Boolean = true
    ): Long {
        val projectId = payment.projectId
        // These checks run before any repository call, so a zero or negative projectId, a blank
        // contactId or an amount of 0.0 or less throws IllegalArgumentException and nothing is
        // written.
        require(projectId > 0) { "المشروع غير محدد" }
        require(payment.contactId.isNotBlank()) { "يجب تحديد المستلم" }
        require(payment.amount > 0.0) { "المبلغ يجب أن يكون أكبر من صفر" }

        // The value of this block is what invoke returns: the result of insertPayment for a new
        // payment, or the caller's own id for an existing one.
        return projectRepository.runInTransaction {
            val linkedTransactionId = if (syncToTransactions) {
                val project = projectRepository.getProjectById(projectId)
                val projectName = project?.name ?: "المشروع"
                // Currency falls back in two steps: a missing project or a blank project currency
                // uses the stored default setting, and a blank default becomes "YER"; for example,
                // a project currency of "" and a default of "" give "YER".
                val currency = project?.currency?.ifBlank { null }
                    ?: settingsRepository.getDefaultCurrency().first().ifBlank { "YER" }
                val txDescription = "[مشروع: $projectName] دفعة / سلفة مسلّمة"

                // A null or blank transactionId means no ledger entry is linked yet, so a new
                // transaction keyed by a random UUID is created, with createdAt set to the payment
                // date.
                if (payment.transactionId.isNullOrBlank()) {
                    val newTxId = UUID.randomUUID().toString()
                    transactionRepository.insertTransaction(
                        Transaction(
                            id = newTxId,
                            contactId = payment.contactId,
                            amount = payment.amount,
                            currency = currency,
                            type = TransactionType.MAKE_PAYMENT,
                            date = payment.date,
                            description = txDescription,
                            attachmentUrl = payment.attachmentUri,
                            createdAt = payment.date
                        )
                    )
                    newTxId
                } else {
                    // If the stored id no longer finds a transaction, the else branch below
                    // creates a new one instead of failing, and the payment is relinked to that
                    // new id.
                    val existingTx = transactionRepository.getTransactionById(payment.transactionId)
                    if (existingTx != null) {
                        // copy keeps the existing id and createdAt and overwrites only the fields
                        // taken from the payment, so editing a payment rewrites its ledger entry
                        // under the same id.
                        transactionRepository.insertTransaction(
                            existingTx.copy(
                                contactId = payment.contactId,
                                amount = payment.amount,
                                currency = currency,
                                type = TransactionType.MAKE_PAYMENT,
                                date = payment.date,
                                description = txDescription,
                                attachmentUrl = payment.attachmentUri
                            )
                        )
                        payment.transactionId
                    } else {
                        val newTxId = UUID.randomUUID().toString()
                        transactionRepository.insertTransaction(
                            Transaction(
                                id = newTxId,
                                contactId = payment.contactId,
                                amount = payment.amount,
                                currency = currency,
                                type = TransactionType.MAKE_PAYMENT,
                                date = payment.date,
                                description = txDescription,
                                attachmentUrl = payment.attachmentUri,
                                createdAt = payment.date
                            )
                        )
                        newTxId
                    }
                }
            } else {
                // With syncing off, the ledger is not touched and the payment keeps whatever link
                // it already had.
                payment.transactionId
            }

            val finalPayment = payment.copy(transactionId = linkedTransactionId)
            // A non-positive id marks a payment that has not been stored yet.
            if (payment.id <= 0) {
                projectRepository.insertPayment(finalPayment)
            } else {
                projectRepository.updatePayment(finalPayment)
                payment.id
            }
        }
    }
}
