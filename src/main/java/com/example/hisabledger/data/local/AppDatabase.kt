/*
 * Declares a Room database that exposes eight DAOs, from contacts to transactions, through
 * abstract accessors; callers get each DAO from a database instance rather than building one
 * themselves.
 */
package com.example.hisabledger.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.model.project.WorkerWorkLog

/**
 * Main Room database class.
 * This is the central point for managing the SQLite database and providing access to DAOs.
 */
@Database(
    entities = [
        Contact::class, Currency::class, Product::class, RecurringRule::class, Sale::class, SaleItem::class,
        Section::class, Transaction::class, Project::class, ProjectMember::class, ProjectPhase::class,
        MaterialPurchase::class, MaterialReturn::class, WorkerWorkLog::class, ProjectPayment::class,
        ProjectPettyCash::class, ProjectFunding::class
    ],
    version = 16,
    exportSchema = false
)
@TypeConverters(Converters::class)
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
