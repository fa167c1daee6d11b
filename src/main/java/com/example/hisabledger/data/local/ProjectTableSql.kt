/*
 * Holds the SQL text that creates the project tables and their indexes, as compile-time string
 * constants that callers run against SQLite. The projects row is the parent. Every other table
 * points at it through an INTEGER projectId and refers to people through TEXT contact ids. No
 * FOREIGN KEY clauses are declared, so SQLite neither checks nor cascades these links. Every
 * statement uses IF NOT EXISTS, so running it again where the table or index already exists does
 * nothing.
 */
package com.example.hisabledger.data.local

/**
 * Canonical `CREATE TABLE` / `CREATE INDEX` statements for the project-feature tables.
 */
object ProjectTableSql {

    // --- Parents ---

    const val PROJECTS = """CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `budget` REAL NOT NULL, `currency` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `deletedAt` INTEGER)"""

    // --- Children (keyed by projectId) ---

    const val PROJECT_PHASES = """CREATE TABLE IF NOT EXISTS `project_phases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT NOT NULL, `estimatedBudget` REAL NOT NULL, `orderIndex` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL)"""

    /**
     * The wage, contract and share columns default to 0, so an insert that names none of them
     * stores zeros rather than failing the NOT NULL rule.
     */
    const val PROJECT_MEMBERS = """CREATE TABLE IF NOT EXISTS `project_members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `contactId` TEXT NOT NULL, `role` TEXT NOT NULL, `dailyWage` REAL NOT NULL DEFAULT 0, `agreedContractAmount` REAL NOT NULL DEFAULT 0, `partnerSharePercent` REAL NOT NULL DEFAULT 0, `notes` TEXT)"""

    /**
     * partnerContactId is nullable, so a funding row can exist with no contact attached.
     */
    const val PROJECT_FUNDINGS = """CREATE TABLE IF NOT EXISTS `project_fundings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `partnerContactId` TEXT, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `notes` TEXT)"""

    /**
     * phaseId is nullable and is not checked against project_phases, so a petty-cash row may have
     * no phase or name any integer.
     */
    const val PROJECT_PETTY_CASH = """CREATE TABLE IF NOT EXISTS `project_petty_cash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `attachmentUri` TEXT)"""

    // material_returns without the phaseId column.
    const val MATERIAL_RETURNS = """CREATE TABLE IF NOT EXISTS `material_returns` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `supplierContactId` TEXT NOT NULL, `itemName` TEXT NOT NULL, `quantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `totalAmount` REAL NOT NULL, `date` INTEGER NOT NULL, `transactionId` TEXT, `notes` TEXT)"""

    // material_returns including the phaseId column.
    const val MATERIAL_RETURNS_V14 = """CREATE TABLE IF NOT EXISTS `material_returns` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `supplierContactId` TEXT NOT NULL, `itemName` TEXT NOT NULL, `quantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `totalAmount` REAL NOT NULL, `date` INTEGER NOT NULL, `transactionId` TEXT, `notes` TEXT)"""

    /**
     * paidAmount defaults to 0 and is stored beside totalAmount, so SQLite does not keep the
     * outstanding balance; callers derive it, for example 10 units at 50 with 200 paid leaves 300.
     * dueDate may be null.
     */
    const val MATERIAL_PURCHASES = """CREATE TABLE IF NOT EXISTS `material_purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `supplierContactId` TEXT NOT NULL, `itemName` TEXT NOT NULL, `quantity` REAL NOT NULL, `unit` TEXT NOT NULL, `unitPrice` REAL NOT NULL, `totalAmount` REAL NOT NULL, `paidAmount` REAL NOT NULL DEFAULT 0, `date` INTEGER NOT NULL, `dueDate` INTEGER, `transactionId` TEXT, `attachmentUri` TEXT, `notes` TEXT)"""

    /**
     * daysCount defaults to 1.0, and totalWage is stored rather than computed, so callers must
     * write it consistently; for example 2.5 days at a rate of 800 needs totalWage 2000.
     */
    const val WORKER_WORK_LOGS = """CREATE TABLE IF NOT EXISTS `worker_work_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `workerContactId` TEXT NOT NULL, `date` INTEGER NOT NULL, `daysCount` REAL NOT NULL DEFAULT 1.0, `dailyWageRate` REAL NOT NULL, `totalWage` REAL NOT NULL, `notes` TEXT)"""

    /**
     * paymentType is free TEXT with no CHECK constraint, so any string is accepted.
     */
    const val PROJECT_PAYMENTS = """CREATE TABLE IF NOT EXISTS `project_payments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `contactId` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `paymentType` TEXT NOT NULL, `transactionId` TEXT, `attachmentUri` TEXT, `notes` TEXT)"""

    // --- Indices ---

    const val INDEX_PHASES_PROJECT = """CREATE INDEX IF NOT EXISTS `index_project_phases_projectId` ON `project_phases` (`projectId`)"""
    /**
     * Both member indexes lead with projectId, so either can serve a lookup by project alone; the
     * composite one also serves lookups on a project and contact together.
     */
    const val INDEX_MEMBERS_PROJECT = """CREATE INDEX IF NOT EXISTS `index_project_members_projectId` ON `project_members` (`projectId`)"""
    const val INDEX_MEMBERS_PROJECT_CONTACT = """CREATE INDEX IF NOT EXISTS `index_project_members_projectId_contactId` ON `project_members` (`projectId`, `contactId`)"""
    const val INDEX_FUNDINGS_PROJECT = """CREATE INDEX IF NOT EXISTS `index_project_fundings_projectId` ON `project_fundings` (`projectId`)"""
    const val INDEX_PETTY_CASH_PROJECT = """CREATE INDEX IF NOT EXISTS `index_project_petty_cash_projectId` ON `project_petty_cash` (`projectId`)"""
    /**
     * Each child table with a counterparty column gets two single-column indexes, one on projectId
     * and one on the contact id, so lookups by project and lookups by contact can each use an
     * index.
     */
    const val INDEX_PURCHASES_PROJECT = """CREATE INDEX IF NOT EXISTS `index_material_purchases_projectId` ON `material_purchases` (`projectId`)"""
    const val INDEX_PURCHASES_SUPPLIER = """CREATE INDEX IF NOT EXISTS `index_material_purchases_supplierContactId` ON `material_purchases` (`supplierContactId`)"""
    /**
     * Both material_returns constants create a table with this name, so these indexes apply to
     * whichever of the two was created; the indexed columns exist in both.
     */
    const val INDEX_RETURNS_PROJECT = """CREATE INDEX IF NOT EXISTS `index_material_returns_projectId` ON `material_returns` (`projectId`)"""
    const val INDEX_RETURNS_SUPPLIER = """CREATE INDEX IF NOT EXISTS `index_material_returns_supplierContactId` ON `material_returns` (`supplierContactId`)"""
    const val INDEX_LOGS_PROJECT = """CREATE INDEX IF NOT EXISTS `index_worker_work_logs_projectId` ON `worker_work_logs` (`projectId`)"""
    const val INDEX_LOGS_WORKER = """CREATE INDEX IF NOT EXISTS `index_worker_work_logs_workerContactId` ON `worker_work_logs` (`workerContactId`)"""
    const val INDEX_PAYMENTS_PROJECT = """CREATE INDEX IF NOT EXISTS `index_project_payments_projectId` ON `project_payments` (`projectId`)"""
    const val INDEX_PAYMENTS_CONTACT = """CREATE INDEX IF NOT EXISTS `index_project_payments_contactId` ON `project_payments` (`contactId`)"""
}
