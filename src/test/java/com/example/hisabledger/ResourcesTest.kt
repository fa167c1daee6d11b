/*
 * Checks on Robolectric that string resources resolve through the app's R class to their English
 * text.
 */
package com.example.hisabledger

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun `strings resolve through the app's R class`() {
        assertEquals("Hisab Ledger", context.getString(R.string.app_name))
        // about_version is a format string, and its argument fills the placeholder.
        assertEquals("Version 1.0", context.getString(R.string.about_version, "1.0"))
    }
}
