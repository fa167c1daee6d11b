/*
 * Pairs a Section with its balance, held as a Float unlike the Double sale amounts.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Section

data class SectionSummary(
    val section: Section,
    val balance: Float
)
