/*
 * Holds a list of contact statements plus a period whose start and end default to -1.
 */
package com.example.hisabledger.domain.model

data class StatementUiModel(
    val statements: List<ContactStatement> = emptyList(),
    val periodStart: Long = -1L,
    val periodEnd: Long = -1L
)
