/*
 * An amount assigned to one section, with its name and an icon defaulting to "category".
 */
package com.example.hisabledger.domain.model

data class SectionDistribution(
    val sectionId: Long,
    val sectionName: String,
    val amount: Double,
    val sectionIcon: String = "category"
)
