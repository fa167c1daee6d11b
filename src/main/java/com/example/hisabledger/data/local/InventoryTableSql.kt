/*
 * Holds the CREATE statements for the products, sales and sale_items tables, each paired with a
 * column list. rebuildTable uses such a pair to replace a table with a new definition while
 * keeping its rows. Each column list names the columns copied in both directions, so it must
 * contain only columns present in both the old and the new table.
 */
package com.example.hisabledger.data.local

import androidx.sqlite.db.SupportSQLiteDatabase

object InventoryTableSql {
    const val PRODUCTS = "CREATE TABLE IF NOT EXISTS `products` (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`name` TEXT NOT NULL, " +
        "`barcode` TEXT, " +
        "`costPrice` REAL NOT NULL, " +
        "`sellingPrice` REAL NOT NULL, " +
        "`stockQuantity` REAL NOT NULL, " +
        "`unit` TEXT NOT NULL, " +
        "`category` TEXT NOT NULL, " +
        "`createdAt` INTEGER NOT NULL, " +
        "`deletedAt` INTEGER)"
    /**
     * The columns are named on both sides of the copy, so their order only has to match itself,
     * not the table definition.
     */
    const val PRODUCT_COLUMNS = "`id`, `name`, `barcode`, `costPrice`, `sellingPrice`, `stockQuantity`, `unit`, `category`, `createdAt`, `deletedAt`"

    const val SALES = "CREATE TABLE IF NOT EXISTS `sales` (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`createdAt` INTEGER NOT NULL, " +
        "`totalAmount` REAL NOT NULL, " +
        "`totalCost` REAL NOT NULL, " +
        "`totalProfit` REAL NOT NULL, " +
        "`isCreditSale` INTEGER NOT NULL, " +
        "`contactId` TEXT, " +
        "`transactionId` TEXT)"
    const val SALE_COLUMNS = "`id`, `createdAt`, `totalAmount`, `totalCost`, `totalProfit`, `isCreditSale`, `contactId`, `transactionId`"

    const val SALE_ITEMS = "CREATE TABLE IF NOT EXISTS `sale_items` (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`saleId` INTEGER NOT NULL, " +
        "`productId` INTEGER NOT NULL, " +
        "`quantity` REAL NOT NULL, " +
        "`unitPrice` REAL NOT NULL, " +
        "`unitCost` REAL NOT NULL)"
    const val SALE_ITEM_COLUMNS = "`id`, `saleId`, `productId`, `quantity`, `unitPrice`, `unitCost`"

    // Recreates the table from createSql and copies the listed columns over.
    fun rebuildTable(db: SupportSQLiteDatabase, table: String, createSql: String, columns: String) {
        // For example, for products the temporary table is products_new.
        val newTable = "${table}_new"
        // replaceFirst renames only the first backquoted table name, which is the one right after
        // CREATE TABLE IF NOT EXISTS.
        db.execSQL(createSql.replaceFirst("`${table}`", "`${newTable}`"))
        // Any column in the new table that is left out of the list must accept NULL or have a
        // default, or this copy fails once the table has rows.
        db.execSQL("INSERT INTO `$newTable` ($columns) SELECT $columns FROM `$table`")
        // Dropping the old table also drops its indexes and triggers, and nothing here recreates
        // them.
        db.execSQL("DROP TABLE `$table`")
        db.execSQL("ALTER TABLE `$newTable` RENAME TO `$table`")
    }
}
