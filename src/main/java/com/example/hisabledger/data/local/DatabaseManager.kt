/*
 * Keeps at most one open Room AppDatabase, chosen per user, in a file named after the user id,
 * with "guest" used when there is none. getDatabase opens or switches the database, closeDatabase
 * drops it, and checkpointDatabase folds the write-ahead log into the main file. The methods that
 * change the open database and current user are synchronized on this instance.
 */
package com.example.hisabledger.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.hisabledger.di.ApplicationScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class DatabaseManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @ApplicationScope private val scope: CoroutineScope
) {
    private var database: AppDatabase? = null
    private var currentUserId: String? = null

    @Synchronized
    fun getDatabase(userId: String?): AppDatabase {
        val effectiveUserId = userId ?: "guest"
        // The database is reopened when none is open or the user changed, and the old one is
        // closed first. For example, after opening for "a", a call with null resolves to "guest",
        // closes a's database and opens hisab_ledger_guest.db.
        if (database == null || effectiveUserId != currentUserId) {
            database?.close()
            currentUserId = effectiveUserId
            val dbName = "hisab_ledger_$effectiveUserId.db"
            
            // Migrations chain schema versions 3 through 16. fallbackToDestructiveMigration means
            // any version with no path through them is recreated empty, losing its rows.
            database = Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                dbName
            )
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)
                .addMigrations(MIGRATION_6_7)
                .addMigrations(MIGRATION_7_8)
                .addMigrations(MIGRATION_8_9)
                .addMigrations(MIGRATION_9_10)
                .addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs only when the database file is first created. It seeds YER as the
                    // default currency plus SAR and USD, and the inserts run inside onCreate
                    // before the database is handed out.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        db.execSQL("INSERT INTO currency (code, name, isDefault) VALUES ('YER', 'ريال يمني', 1)")
                        db.execSQL("INSERT INTO currency (code, name, isDefault) VALUES ('SAR', 'ريال سعودي', 0)")
                        db.execSQL("INSERT INTO currency (code, name, isDefault) VALUES ('USD', 'دولار أمريكي', 0)")
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }
        // Cannot fail here, because the branch above assigns the database whenever it was null.
        return checkNotNull(database)
    }

    @Synchronized
    fun closeDatabase() {
        database?.close()
        database = null
        currentUserId = null
    }

    /**
     * The name is resolved from the explicit userId first, then the current user, then "guest".
     * For example, after opening for "u1", a call with no argument gives "hisab_ledger_u1.db".
     */
    fun getCurrentDatabaseName(userId: String? = null): String = "hisab_ledger_${userId ?: currentUserId ?: "guest"}.db"

    /**
     * Only builds the path; it neither opens nor creates the file.
     */
    fun getCurrentDatabaseFile(userId: String? = null): File = context.getDatabasePath(getCurrentDatabaseName(userId))

    @Synchronized
    fun checkpointDatabase(userId: String? = null) {
        try {
            // If a database is already open, it is used as is and userId is ignored; userId only
            // matters when nothing is open.
            val db = database ?: getDatabase(userId)
            // A TRUNCATE checkpoint copies the WAL into the main file and empties the WAL, so the
            // .db file alone then holds all committed data. The value read from the cursor is
            // discarded.
            db.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(TRUNCATE)").use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0)
            }
        } catch (e: Exception) {
            // Failures are only printed, so callers get no signal that the checkpoint did not
            // happen.
            e.printStackTrace()
        }
    }
}
