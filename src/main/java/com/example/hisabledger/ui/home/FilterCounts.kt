package com.example.hisabledger.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.math.abs

/** Counts of contacts per debt filter (All / For you / On you / Settled). */
fun Flow<List<HomeContact>>.filterCounts(): Flow<Map<DebtFilter, Int>> =
    map { rows ->
        mapOf(
            DebtFilter.ALL to rows.size,
            DebtFilter.FOR_YOU to rows.count { it.summary.balance > 0.01 },
            DebtFilter.ON_YOU to rows.count { it.summary.balance < -0.01 },
            DebtFilter.SETTLED to rows.count { abs(it.summary.balance) <= 0.01 }
        )
    }
