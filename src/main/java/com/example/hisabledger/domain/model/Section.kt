/*
 * A section with an id, a name and an icon; id defaults to zero.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections")
data class Section(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String = "",
    val icon: String = "person"
)
