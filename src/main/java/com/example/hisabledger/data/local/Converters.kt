/*
 * Lets Room store a TransactionType as its enum name text and read it back with valueOf, which
 * throws on unknown text.
 */
package com.example.hisabledger.data.local

import androidx.room.TypeConverter
import com.example.hisabledger.domain.model.TransactionType

class Converters {
    @TypeConverter
    fun fromTransactionType(value: TransactionType): String = value.name

    @TypeConverter
    fun toTransactionType(value: String): TransactionType = TransactionType.valueOf(value)
}
