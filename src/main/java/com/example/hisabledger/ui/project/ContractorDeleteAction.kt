/*
 * Wraps a delete callback as a no-argument function that passes the summary's contactId rather
 * than the summary.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.ContractorProjectSummary

internal class ContractorDeleteAction(
    private val onDeleteContractor: (String) -> Unit,
    private val c: ContractorProjectSummary,
) : () -> Unit {

    override fun invoke() {
        onDeleteContractor(c.contactId)
    }
}
