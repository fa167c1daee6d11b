/*
 * Narrows home contacts by debt filter, then orders the result with the chosen sort option.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.sortContactsByOption

internal fun homeContacts(
    contacts: List<HomeContact>,
    filter: DebtFilter,
    sortOption: ContactSortOption,
): List<HomeContact> {
    // A 0.01 tolerance treats tiny leftovers as settled, so 0.005 counts as SETTLED rather than
    // FOR_YOU. The three non-ALL filters never overlap and together cover every contact.
    val filtered = when (filter) {
        DebtFilter.ALL -> contacts
        DebtFilter.FOR_YOU -> contacts.filter { it.summary.balance > 0.01 }
        DebtFilter.ON_YOU -> contacts.filter { it.summary.balance < -0.01 }
        DebtFilter.SETTLED -> contacts.filter { kotlin.math.abs(it.summary.balance) <= 0.01 }
    }
    return sortContactsByOption(
        items = filtered,
        option = sortOption,
        nameSelector = { it.summary.contact.name },
        balanceSelector = { it.summary.balance },
        lastActivitySelector = { it.summary.lastActivityAt },
    )
}
