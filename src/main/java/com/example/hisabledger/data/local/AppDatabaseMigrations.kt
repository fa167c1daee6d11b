package com.example.hisabledger.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Lists the same columns, in the same order, as the sales table after MIGRATION_11_12: the eight
 * columns from the version-10 create statement, then discount and paidAmount, both NOT NULL with
 * default 0.
 */
const val SALES_TABLE_V12 =
    "CREATE TABLE IF NOT EXISTS `sales` (" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`createdAt` INTEGER NOT NULL, " +
        "`totalAmount` REAL NOT NULL, " +
        "`totalCost` REAL NOT NULL, " +
        "`totalProfit` REAL NOT NULL, " +
        "`isCreditSale` INTEGER NOT NULL, " +
        "`contactId` TEXT, " +
        "`transactionId` TEXT, " +
        "`discount` REAL NOT NULL DEFAULT 0, " +
        "`paidAmount` REAL NOT NULL DEFAULT 0" +
        ")"

/**
 * Every existing contact is placed in section 1, and the insert below gives that id a name and
 * icon, so no contact points at a section row that does not exist.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, so
        // existing rows all take 1 here.
        db.execSQL("ALTER TABLE contacts ADD COLUMN sectionId INTEGER NOT NULL DEFAULT 1")
        db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL)")
        // The insert has to come after the CREATE, and its explicit id 1 must equal the column
        // default used above.
        db.execSQL("INSERT INTO sections (id, name, icon) VALUES (1, 'General', 'person')")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE contacts ADD COLUMN profilePictureUrl TEXT")
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `isDefault` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`code`))")
    }
}

/**
 * Rebuilds transactions by copying rows into a fresh table and swapping it in, because the old
 * table may hold its timestamp under date, under createdAt or under neither. The copy keeps id,
 * contactId, amount, currency, type, dueDate and description, and it sets attachmentUrl to NULL on
 * every row.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // 1. Create new table with proper schema
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS `transactions_new` (
                `id` TEXT NOT NULL,
                `contactId` TEXT NOT NULL,
                `amount` REAL NOT NULL,
                `currency` TEXT NOT NULL,
                `type` TEXT NOT NULL,
                `date` INTEGER NOT NULL,
                `dueDate` INTEGER,
                `description` TEXT,
                `attachmentUrl` TEXT,
                PRIMARY KEY(`id`)
            )
        """.trimIndent())

        // 2. Check old table columns
        val cursor = db.query("PRAGMA table_info(`transactions`)")
        var hasCreatedAt = false
        var hasDate = false

        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 when the result has no such column, and the check below
            // skips the row in that case.
            val colIndex = cursor.getColumnIndex("name")
            if (colIndex >= 0) {
                val colName = cursor.getString(colIndex)
                if (colName.equals("createdAt", ignoreCase = true)) hasCreatedAt = true
                if (colName.equals("date", ignoreCase = true)) hasDate = true
            }
        }
        cursor.close()

        // date takes precedence when both columns exist. A table with both columns copies date, a
        // table with only createdAt copies createdAt into date, and a table with neither gets a
        // millisecond value built from strftime seconds times 1000 (1000 s becomes 1000000).
        val dateColumnToUse = when {
            hasDate -> "`date`"
            hasCreatedAt -> "`createdAt`"
            else -> "strftime('%s', 'now') * 1000" // Fallback to current time in ms if no column exists
        }

        // The chosen column or expression is pasted into the SQL text rather than bound as a
        // parameter, because it stands for a column reference and not a value.
        db.execSQL("""
            INSERT INTO `transactions_new` (`id`, `contactId`, `amount`, `currency`, `type`, `date`, `dueDate`, `description`, `attachmentUrl`)
            SELECT `id`, `contactId`, `amount`, `currency`, `type`, $dateColumnToUse, `dueDate`, `description`, NULL
            FROM `transactions`
        """.trimIndent())

        // 4. Replace old table
        db.execSQL("DROP TABLE `transactions`")
        // The drop must run first, because the name transactions stays taken until the old table
        // is gone.
        db.execSQL("ALTER TABLE `transactions_new` RENAME TO `transactions`")
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Soft-delete support + recurring-entry rules table.
        db.execSQL("ALTER TABLE contacts ADD COLUMN deletedAt INTEGER")
        // Existing transactions get createdAt 0 because a NOT NULL column added this way needs a
        // default. The two deletedAt columns start as NULL, which the ContactDao queries treat as
        // not deleted.
        db.execSQL("ALTER TABLE transactions ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE transactions ADD COLUMN deletedAt INTEGER")
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS `recurring_rules` (
                `id` TEXT NOT NULL,
                `contactId` TEXT NOT NULL,
                `title` TEXT NOT NULL,
                `amountDefault` REAL NOT NULL,
                `currency` TEXT NOT NULL,
                `type` TEXT NOT NULL,
                `frequency` TEXT NOT NULL,
                `intervalN` INTEGER,
                `weekdaysMask` INTEGER,
                `startDate` TEXT NOT NULL,
                `endDate` TEXT,
                `active` INTEGER NOT NULL DEFAULT 1,
                `pausedOn` TEXT,
                `dayOverridesJson` TEXT,
                `createdAt` INTEGER NOT NULL DEFAULT 0,
                `deletedAt` INTEGER,
                PRIMARY KEY(`id`)
            )
        """.trimIndent())
    }
}

/**
 * Leaves a version-8 database with the columns and tables that MIGRATION_7_8 creates, whether or
 * not they already exist. Each ADD COLUMN runs only when hasColumn reports the column missing,
 * since SQLite rejects adding a column a second time. Both CREATE statements use IF NOT EXISTS.
 */
val MIGRATION_8_9 = object : Migration(8, 9) {
    // Unlike the scan in MIGRATION_6_7, this comparison is exact and case-sensitive. The use block
    // closes the cursor even when the loop returns early.
    private fun hasColumn(db: SupportSQLiteDatabase, table: String, column: String): Boolean {
        db.query("PRAGMA table_info(`$table`)").use { c ->
            val idx = c.getColumnIndex("name")
            while (c.moveToNext()) if (idx >= 0 && c.getString(idx) == column) return true
        }
        return false
    }
    override fun migrate(db: SupportSQLiteDatabase) {
        if (!hasColumn(db, "contacts", "deletedAt")) db.execSQL("ALTER TABLE contacts ADD COLUMN deletedAt INTEGER")
        if (!hasColumn(db, "transactions", "createdAt")) db.execSQL("ALTER TABLE transactions ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")
        if (!hasColumn(db, "transactions", "deletedAt")) db.execSQL("ALTER TABLE transactions ADD COLUMN deletedAt INTEGER")
        // Uses the same column list, types and defaults as the recurring_rules table in
        // MIGRATION_7_8, so both paths produce the same table.
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS `recurring_rules` (
                `id` TEXT NOT NULL, `contactId` TEXT NOT NULL, `title` TEXT NOT NULL,
                `amountDefault` REAL NOT NULL, `currency` TEXT NOT NULL, `type` TEXT NOT NULL,
                `frequency` TEXT NOT NULL, `intervalN` INTEGER, `weekdaysMask` INTEGER,
                `startDate` TEXT NOT NULL, `endDate` TEXT, `active` INTEGER NOT NULL DEFAULT 1,
                `pausedOn` TEXT, `dayOverridesJson` TEXT, `createdAt` INTEGER NOT NULL DEFAULT 0,
                `deletedAt` INTEGER, PRIMARY KEY(`id`)
            )
        """.trimIndent())
        // No-op when the table already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `isDefault` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`code`))")
    }
}

// v9 → v10: Inventory module — products, sales and sale items.
val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `barcode` TEXT, `costPrice` REAL NOT NULL, `sellingPrice` REAL NOT NULL, `stockQuantity` REAL NOT NULL, `unit` TEXT NOT NULL, `category` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `deletedAt` INTEGER)")
        // sales starts here without discount and paidAmount; MIGRATION_11_12 appends both of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `totalCost` REAL NOT NULL, `totalProfit` REAL NOT NULL, `isCreditSale` INTEGER NOT NULL, `contactId` TEXT, `transactionId` TEXT)")
        // saleId and productId are plain integer columns with no declared foreign keys, so
        // deleting a sale or product leaves these rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sale_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `quantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `unitCost` REAL NOT NULL)")
    }
}

// v10 -> v11: Rebuild the inventory tables.
val MIGRATION_10_11 = object : Migration(10, 11) {
    // Sends products, then sales, then sale_items to rebuildTable. Each call uses the same CREATE
    // statement as MIGRATION_9_10 and a column list that names every column of that statement in
    // declaration order.
    override fun migrate(db: SupportSQLiteDatabase) {
        InventoryTableSql.rebuildTable(
            db = db,
            table = "products",
            createSql = "CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `barcode` TEXT, `costPrice` REAL NOT NULL, `sellingPrice` REAL NOT NULL, `stockQuantity` REAL NOT NULL, `unit` TEXT NOT NULL, `category` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `deletedAt` INTEGER)",
            columns = "`id`, `name`, `barcode`, `costPrice`, `sellingPrice`, `stockQuantity`, `unit`, `category`, `createdAt`, `deletedAt`"
        )
        InventoryTableSql.rebuildTable(
            db = db,
            table = "sales",
            createSql = "CREATE TABLE IF NOT EXISTS `sales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `totalCost` REAL NOT NULL, `totalProfit` REAL NOT NULL, `isCreditSale` INTEGER NOT NULL, `contactId` TEXT, `transactionId` TEXT)",
            columns = "`id`, `createdAt`, `totalAmount`, `totalCost`, `totalProfit`, `isCreditSale`, `contactId`, `transactionId`"
        )
        InventoryTableSql.rebuildTable(
            db = db,
            table = "sale_items",
            createSql = "CREATE TABLE IF NOT EXISTS `sale_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saleId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `quantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `unitCost` REAL NOT NULL)",
            columns = "`id`, `saleId`, `productId`, `quantity`, `unitPrice`, `unitCost`"
        )
    }
}

val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing sales get a discount of 0. Both new columns go to the end of the column list,
        // matching the order in SALES_TABLE_V12.
        db.execSQL("ALTER TABLE `sales` ADD COLUMN `discount` REAL NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `sales` ADD COLUMN `paidAmount` REAL NOT NULL DEFAULT 0")
        // Fills paidAmount from the existing rows: a cash sale with totalAmount 250 gets 250, and
        // a sale with isCreditSale 1 gets 0.
        db.execSQL("UPDATE `sales` SET `paidAmount` = CASE WHEN `isCreditSale` = 1 THEN 0 ELSE `totalAmount` END")
    }
}

/**
 * Creates the project tables, each linked to its project by a plain projectId column with no
 * foreign key and indexed on that column. Room compares the migrated schema with its entities, so
 * each index name and column list must match the entity declarations.
 */
val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `budget` REAL NOT NULL, `currency` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `deletedAt` INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `project_phases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT NOT NULL, `estimatedBudget` REAL NOT NULL, `orderIndex` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_phases_projectId` ON `project_phases` (`projectId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `project_members` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `contactId` TEXT NOT NULL, `role` TEXT NOT NULL, `dailyWage` REAL NOT NULL DEFAULT 0, `agreedContractAmount` REAL NOT NULL DEFAULT 0, `partnerSharePercent` REAL NOT NULL DEFAULT 0, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_members_projectId` ON `project_members` (`projectId`)")
        // This composite index on projectId and contactId exists alongside the single-column
        // projectId index above.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_members_projectId_contactId` ON `project_members` (`projectId`, `contactId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `material_purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `supplierContactId` TEXT NOT NULL, `itemName` TEXT NOT NULL, `quantity` REAL NOT NULL, `unit` TEXT NOT NULL, `unitPrice` REAL NOT NULL, `totalAmount` REAL NOT NULL, `paidAmount` REAL NOT NULL DEFAULT 0, `date` INTEGER NOT NULL, `dueDate` INTEGER, `transactionId` TEXT, `attachmentUri` TEXT, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_material_purchases_projectId` ON `material_purchases` (`projectId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_material_purchases_supplierContactId` ON `material_purchases` (`supplierContactId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `material_returns` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `supplierContactId` TEXT NOT NULL, `itemName` TEXT NOT NULL, `quantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `totalAmount` REAL NOT NULL, `date` INTEGER NOT NULL, `transactionId` TEXT, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_material_returns_projectId` ON `material_returns` (`projectId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_material_returns_supplierContactId` ON `material_returns` (`supplierContactId`)")
        // daysCount defaults to 1.0 when an insert leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `worker_work_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `workerContactId` TEXT NOT NULL, `date` INTEGER NOT NULL, `daysCount` REAL NOT NULL DEFAULT 1.0, `dailyWageRate` REAL NOT NULL, `totalWage` REAL NOT NULL, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_worker_work_logs_projectId` ON `worker_work_logs` (`projectId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_worker_work_logs_workerContactId` ON `worker_work_logs` (`workerContactId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `project_payments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `contactId` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `paymentType` TEXT NOT NULL, `transactionId` TEXT, `attachmentUri` TEXT, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_payments_projectId` ON `project_payments` (`projectId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_payments_contactId` ON `project_payments` (`contactId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `project_petty_cash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `phaseId` INTEGER, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `attachmentUri` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_petty_cash_projectId` ON `project_petty_cash` (`projectId`)")
        // partnerContactId is nullable, unlike the contact columns in the other project tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `project_fundings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `partnerContactId` TEXT, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `notes` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_project_fundings_projectId` ON `project_fundings` (`projectId`)")
    }
}

val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing returns get a NULL phaseId, which makes this column match the nullable phaseId
        // in material_purchases.
        db.execSQL("ALTER TABLE `material_returns` ADD COLUMN `phaseId` INTEGER")
    }
}

/**
 * Every existing product gets type PHYSICAL, parentStockId -1, unitCostFromPool 1 and
 * hasUnlimitedStock 0. The new index serves lookups by parentStockId.
 */
val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `products` ADD COLUMN `productType` TEXT NOT NULL DEFAULT 'PHYSICAL'")
        db.execSQL("ALTER TABLE `products` ADD COLUMN `parentStockId` INTEGER NOT NULL DEFAULT -1")
        db.execSQL("ALTER TABLE `products` ADD COLUMN `unitCostFromPool` REAL NOT NULL DEFAULT 1")
        db.execSQL("ALTER TABLE `products` ADD COLUMN `hasUnlimitedStock` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_products_parentStockId` ON `products` (`parentStockId`)")
    }
}

val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The new column is nullable, so existing products start with no image.
        db.execSQL("ALTER TABLE `products` ADD COLUMN `imageUrl` TEXT")
    }
}
