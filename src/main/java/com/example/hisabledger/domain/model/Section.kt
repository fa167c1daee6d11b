/*
 * A section with an id, a name and an optional icon; id defaults to zero.
 */
package com.example.hisabledger.domain.model

data class Section(
    val id: Long = 0,
    val name: String = "",
    val icon: String? = null
)
