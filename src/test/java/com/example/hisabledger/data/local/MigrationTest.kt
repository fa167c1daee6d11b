/*
 * Builds a database file by hand at schema version 3, then opens it through DatabaseManager to
 * check that migration keeps the old rows and fills the newer columns and tables. Raw
 * SQLiteDatabase writes the old schema, getDatabase triggers the migration, and the DAOs read the
 * result. closeDatabase runs last to release the file.
 */
package com.example.hisabledger.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    /**
     * Robolectric supplies the application context that DatabaseManager uses to place its files.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * A version-3 file holds contacts (without section, picture or deletedAt) and transactions
     * whose timestamp is still createdAt; DatabaseManager migrates it to 16 and Room validates the
     * result against the entities before the DAOs read it.
     */
    @Test
    fun version3DatabaseMigratesTo16AndKeepsItsRows() = runBlocking {
        val manager = DatabaseManager(context, CoroutineScope(Dispatchers.IO))
        // The manager gives the path it will later open under the same name, so the hand-built
        // file is the one that gets migrated.
        val file = manager.getCurrentDatabaseFile("old")
        // The database directory may not exist yet in a fresh Robolectric sandbox.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v3 ->
            v3.execSQL("CREATE TABLE contacts (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, phone TEXT NOT NULL)")
            v3.execSQL("CREATE TABLE transactions (id TEXT NOT NULL PRIMARY KEY, contactId TEXT NOT NULL, amount REAL NOT NULL, currency TEXT NOT NULL, type TEXT NOT NULL, createdAt INTEGER NOT NULL, dueDate INTEGER, description TEXT)")
            v3.execSQL("INSERT INTO contacts VALUES ('c1', 'Huda', '700')")
            v3.execSQL("INSERT INTO transactions VALUES ('t1', 'c1', 250.0, 'YER', 'LEND', 86400000, NULL, 'old')")
            // Setting user_version to 3 tells the open helper which migrations to run; left at 0,
            // the file would not be read as version 3.
            v3.version = 3
        }

        val db = manager.getDatabase("old")
        val contact = db.contactDao().getContactById("c1")!!
        // Contacts that had no section are placed in section 1, which the migration creates as
        // "General".
        assertEquals(1L, contact.sectionId)
        assertEquals("General", db.sectionDao().getSectionById(1)!!.name)
        val tx = db.transactionDao().getTransactionById("t1")!!
        // The old createdAt value is carried into the date field unchanged.
        assertEquals(86400000L, tx.date)
        // The migrated LEND of 250 in YER gives a balance of 250, so old transactions feed the
        // summary query.
        assertEquals(250f, db.contactDao().getContactSummaries(null, "YER").first().single().balance)
        // Tables added after version 3 exist and are empty.
        assertEquals(emptyList<Any>(), db.productDao().getProducts())
        assertEquals(16, db.openHelper.readableDatabase.version)
        manager.closeDatabase()
    }
}
