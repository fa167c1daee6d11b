/*
 * One scheduled day of a recurring rule: its yyyy-MM-dd date, its kind (taken, custom, zero or
 * skipped), the amount it contributes and the note of its day override, if any.
 */
package com.example.hisabledger.util

data class Occurrence(
    val date: String,
    val kind: String,
    val amount: Double,
    val note: String?
)
