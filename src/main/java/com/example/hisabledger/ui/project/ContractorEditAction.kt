/*
 * Wraps an edit callback and a contractor summary as a no-argument function that passes the
 * summary on.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ContractorProjectSummary

internal class ContractorEditAction(
    private val onEditContractor: (ContractorProjectSummary) -> Unit,
    private val c: ContractorProjectSummary,
) : () -> Unit {

    override fun invoke() {
        onEditContractor(c)
    }
}
