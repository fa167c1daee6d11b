/*
 * Pairs a contact summary with further string-keyed amounts and the side its balance falls on.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.ledger.BalanceSide
import com.example.hisabledger.domain.model.ContactSummary

data class HomeContact(
    val summary: ContactSummary,
    val otherBalances: List<Pair<String, Double>>,
    val side: BalanceSide,
)
