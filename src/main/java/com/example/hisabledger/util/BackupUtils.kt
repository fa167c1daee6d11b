/*
 * Backs up and restores the app's SQLite database through Storage Access Framework URIs. Both
 * paths test files against the 16-byte SQLite magic header, using isValidSqliteHeader on raw bytes
 * and isValidSqliteFile on a file on disk. Backup checkpoints the database through DatabaseManager
 * before copying its main file out. Restore stages the incoming file in the cache directory and
 * validates it, then closes the database, keeps a .bak copy of the current file and overwrites it,
 * copying the .bak back if anything throws. Both return a BackupResult holding a user-facing
 * message and the number of bytes copied.
 */
package com.example.hisabledger.util

import android.content.Context
import android.net.Uri
import com.example.hisabledger.data.local.DatabaseManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object BackupUtils {

    /**
     * The 15 ASCII characters plus a trailing NUL make the 16 bytes every SQLite 3 database file
     * starts with.
     */
    private val SQLITE_MAGIC_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

    /**
     * Validates the header bytes to verify whether it is a valid SQLite database.
     */
    fun isValidSqliteHeader(headerBytes: ByteArray): Boolean {
        // Only the first 16 bytes are compared, so longer arrays are accepted as long as they
        // start with the header.
        if (headerBytes.size < SQLITE_MAGIC_HEADER.size) return false
        for (i in SQLITE_MAGIC_HEADER.indices) {
            if (headerBytes[i] != SQLITE_MAGIC_HEADER[i]) return false
        }
        return true
    }

    /**
     * Check whether a local file is a valid SQLite database file.
     */
    fun isValidSqliteFile(file: File): Boolean {
        // Missing files and files shorter than the header are rejected before any read is
        // attempted.
        if (!file.exists() || file.length() < SQLITE_MAGIC_HEADER.size) return false
        val buffer = ByteArray(SQLITE_MAGIC_HEADER.size)
        return try {
            file.inputStream().use { input ->
                val read = input.read(buffer)
                // A single read must fill the whole 16-byte buffer, so a short read counts as
                // invalid.
                read == SQLITE_MAGIC_HEADER.size && isValidSqliteHeader(buffer)
            }
        } catch (e: Exception) {
            // Any I/O error while opening or reading is reported as an invalid file instead of
            // being thrown.
            false
        }
    }

    /**
     * Copy current SQLite database file into a file designated by Android SAF URI.
     */
    fun backupDatabase(
        context: Context,
        databaseManager: DatabaseManager,
        destinationUri: Uri,
        userId: String? = null
    ): BackupResult {
        // Every exception below is turned into a failed BackupResult that carries the exception's
        // message.
        return try {
            // 1. Checkpoint the database so the main file holds the current data
            databaseManager.checkpointDatabase(userId)

            // The file is looked up after the checkpoint, so the size check sees data that had
            // been held in the WAL.
            val dbFile = databaseManager.getCurrentDatabaseFile(userId)
            // An empty main file is treated the same as a missing database.
            if (!dbFile.exists() || dbFile.length() == 0L) {
                return BackupResult(false, "لم يتم العثور على قاعدة البيانات الحالية")
            }

            // 2. Copy database file to the given SAF URI outputStream
            val outputStream = context.contentResolver.openOutputStream(destinationUri, "w")
                ?: context.contentResolver.openOutputStream(destinationUri)
                ?: return BackupResult(false, "تعذّر فتح مسار الحفظ المحدد")

            var bytesCopied: Long = 0
            // The destination is first opened in "w" mode, which truncates existing content, and
            // falls back to the provider's default mode when that returns null.
            outputStream.use { out ->
                FileInputStream(dbFile).use { input ->
                    bytesCopied = input.copyTo(out)
                }
                out.flush()
            }

            // A copy of zero bytes is reported as a failure even though no exception occurred.
            if (bytesCopied > 0) {
                val sizeFormatted = formatSize(bytesCopied)
                BackupResult(true, "تم حفظ النسخة الاحتياطية بنجاح ($sizeFormatted)", bytesCopied)
            } else {
                BackupResult(false, "فشل حفظ النسخة الاحتياطية (الملف فارغ)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BackupResult(false, "تعذّر إنشاء النسخة الاحتياطية: ${e.localizedMessage ?: "خطأ غير متوقع"}")
        }
    }

    /**
     * Restore the SQLite database from a chosen file URI.
     */
    fun restoreDatabase(
        context: Context,
        databaseManager: DatabaseManager,
        sourceUri: Uri,
        userId: String? = null
    ): BackupResult {
        // The timestamped name keeps each restore's staging file separate, and the finally block
        // deletes it whatever the outcome.
        val tempFile = File(context.cacheDir, "restore_staging_${System.currentTimeMillis()}.db")
        // This is declared outside the try so the catch block can reach the rollback copy.
        var backupDbFile: File? = null
        try {
            // 1. Copy from content resolver inputStream to local staging application cacheDir
            val inputStream = context.contentResolver.openInputStream(sourceUri)
                ?: return BackupResult(false, "تعذّر قراءة ملف النسخة الاحتياطية")

            var bytesRead: Long = 0
            inputStream.use { input ->
                FileOutputStream(tempFile).use { out ->
                    bytesRead = input.copyTo(out)
                    out.flush()
                }
            }

            // The staged copy is validated before the live database is closed, so a rejected file
            // leaves the current data untouched.
            if (bytesRead < SQLITE_MAGIC_HEADER.size || !isValidSqliteFile(tempFile)) {
                return BackupResult(false, "الملف المختار ليس نسخة احتياطية صالحة لتطبيق دوّن الحسابات (.db)")
            }

            // 2. Perform Database closing
            databaseManager.closeDatabase()

            // 3. Overwrite local database files
            val destDbFile = databaseManager.getCurrentDatabaseFile(userId)
            val parentDir = destDbFile.parentFile
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs()
            }

            // Rollback backup in case the copy fails
            if (destDbFile.exists()) {
                // The .bak is only made when a current database exists, so a null value means
                // there is nothing to roll back.
                backupDbFile = File(destDbFile.path + ".bak")
                destDbFile.copyTo(backupDbFile, overwrite = true)
            }

            // Delete stale WAL file and SHM journal files
            val walFile = File(destDbFile.path + "-wal")
            val shmFile = File(destDbFile.path + "-shm")
            // The WAL and SHM files belong to the old database, and if they stayed, SQLite could
            // replay the old WAL on top of the restored file.
            walFile.delete()
            shmFile.delete()

            // Copy back staged temporary database file into the current database location
            tempFile.inputStream().use { input ->
                destDbFile.outputStream().use { out ->
                    input.copyTo(out)
                    out.flush()
                }
            }

            // Restore completed successfully. Remove backup rollback file.
            backupDbFile?.delete()

            // The reported size is the number of bytes read from the source URI, which is also the
            // size of the staged file.
            return BackupResult(true, "تمت استعادة النسخة الاحتياطية بنجاح (${formatSize(bytesRead)})", bytesRead)

        } catch (e: Exception) {
            e.printStackTrace()
            // Put the previous database back from the rollback copy
            try {
                val destDbFile = databaseManager.getCurrentDatabaseFile(userId)
                if (backupDbFile != null && backupDbFile.exists()) {
                    backupDbFile.copyTo(destDbFile, overwrite = true)
                    backupDbFile.delete()
                }
            } catch (rollbackEx: Exception) {
                // Rollback failures are ignored
            }
            return BackupResult(false, "فشلت استعادة النسخة الاحتياطية: ${e.localizedMessage ?: "خطأ غير متوقع"}")
        } finally {
            // Destroy temporary stage file
            tempFile.delete()
        }
    }

    /**
     * The thresholds are binary, so 1023 gives "1023 B", 1536 gives "1.5 KB" and 2,621,440 gives
     * "2.50 MB", with the default locale's decimal separator.
     */
    private fun formatSize(bytes: Long): String {
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
            else -> String.format("%.2f MB", bytes / (1024.0 * 1024.0))
        }
    }

    /**
     * The bytes field stays 0 in every failure result.
     */
    data class BackupResult(
        val success: Boolean,
        val message: String,
        val bytes: Long = 0L
    )
}
