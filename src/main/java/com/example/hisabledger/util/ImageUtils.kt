/*
 * Copies an image behind a content URI into a subfolder of the app's private files directory,
 * under a random UUID name with a .jpg extension. It returns the file's absolute path, or null
 * when the resolver gives no stream or any step throws.
 */
package com.example.hisabledger.util

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

object ImageUtils {
    /**
     * Copies an image from a content URI to the app's internal storage.
     * Returns the local absolute path of the copied file.
     */
    fun copyImageToInternalStorage(context: Context, uri: Uri, subfolder: String = "attachments"): String? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            if (inputStream == null) return null

            val directory = File(context.filesDir, subfolder)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // Each copy gets a new name, so copying the same URI twice makes two files; the
            // extension is .jpg whatever the source format.
            val outputFile = File(directory, "${UUID.randomUUID()}.jpg")
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            outputFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
