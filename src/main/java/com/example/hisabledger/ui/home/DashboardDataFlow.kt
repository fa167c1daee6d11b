/*
 * Turns each emitted list of contact summaries into dashboard totals: what others owe you, what
 * you owe, and the difference between them.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.usecase.DashboardData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.math.abs

/** Net balance = for-you − on-you, with both totals alongside. */
fun Flow<List<ContactSummary>>.dashboardData(): Flow<DashboardData> =
    map { contacts ->
        val forYou = contacts.filter { it.balance > 0f }.sumOf { it.balance.toDouble() }
        // Negative balances are added as positive amounts, so onYou is never negative, and zero
        // balances count towards neither total.
        val onYou = contacts.filter { it.balance < 0f }.sumOf { abs(it.balance).toDouble() }
        // For example, balances 50, -20 and 0 give a net of 30, forYou of 50 and onYou of 20.
        DashboardData(forYou - onYou, forYou, onYou)
    }
