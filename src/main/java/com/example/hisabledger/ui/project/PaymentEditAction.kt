/*
 * Wraps an edit callback and a payment as a no-argument function that passes that payment.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ProjectPayment

internal class PaymentEditAction(
    private val onEditPayment: (ProjectPayment) -> Unit,
    private val pay: ProjectPayment,
) : () -> Unit {

    override fun invoke() {
        onEditPayment(pay)
    }
}
