/*
 * Declares a Room database that exposes eight DAOs, from contacts to transactions, through
 * abstract accessors; callers get each DAO from a database instance rather than building one
 * themselves.
 */
package com.example.hisabledger.data.local

import androidx.room.RoomDatabase

/**
 * Main Room database class.
 * This is the central point for managing the SQLite database and providing access to DAOs.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao

    abstract fun currencyDao(): CurrencyDao

    abstract fun productDao(): ProductDao

    abstract fun projectDao(): ProjectDao

    abstract fun recurringRuleDao(): RecurringRuleDao

    abstract fun saleDao(): SaleDao

    abstract fun sectionDao(): SectionDao

    abstract fun transactionDao(): TransactionDao
}
