/*
 * Pairs a recurring rule with its contact's display name for list rows.
 */
package com.example.hisabledger.ui.recurring

import com.example.hisabledger.domain.model.RecurringRule

data class RecurringRuleItemUi(
    val rule: RecurringRule,
    val contactName: String
)
