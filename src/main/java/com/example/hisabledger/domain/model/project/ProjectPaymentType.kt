/*
 * Kinds of project payment, kept in ProjectPayment.paymentType as their names.
 */
package com.example.hisabledger.domain.model.project

enum class ProjectPaymentType {
    SUPPLIER_PAYMENT,
    WORKER_ADVANCE,
    WORKER_SETTLEMENT,
    CONTRACTOR_PROGRESS
}
