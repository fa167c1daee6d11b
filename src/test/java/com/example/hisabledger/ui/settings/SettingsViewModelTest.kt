/*
 * Tests SettingsViewModel directly, built by viewModel() from the graph's repositories and both
 * realtime sync use cases. Output goes to content Uris. A picked document is backed by an
 * in-memory stream the test can read back, and the unwritable Uri has no provider, so writing to
 * it fails. The tests cover CSV export, database backup with its timestamp, and deleting all data.
 */
package com.example.hisabledger.ui.settings

import android.net.Uri
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import com.example.hisabledger.ui.ViewModelTest
import com.example.hisabledger.util.BackupUtils
import java.io.ByteArrayOutputStream
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest : ViewModelTest() {
    /**
     * A new ViewModel is built from the shared graph; the tests call this after seeding so the
     * ViewModel starts on that data.
     */
    private fun viewModel() = with(graph) {
        SettingsViewModel(
            settings, contactRepository, transactionRepository, sectionRepository, databaseManager, auth,
            StartRealtimeSyncUseCase(contactRepository, transactionRepository, sectionRepository, recurringRepository, productRepository, projectRepository, settings),
            StopRealtimeSyncUseCase(contactRepository, transactionRepository, sectionRepository, recurringRepository, productRepository, projectRepository),
            GetAllCurrenciesUseCase(currencyRepository)
        ).kept()
    }

    // No provider answers here, so nothing can be written to it.
    private val unwritable = Uri.parse("content://nowhere.example/out")

    /** A document Uri as the system picker hands it over, whose bytes land in the returned stream. */
    private fun pickedDocument(name: String) = Uri.parse("content://picker.example/$name").let { uri ->
        ByteArrayOutputStream().also { shadowOf(graph.context.contentResolver).registerOutputStream(uri, it) } to uri
    }

    @Test fun csvExportWritesEachTransactionWithItsContactLabelAndDateFormat() = runBlocking {
        val ali = Contact(name = "Ali", phone = "777")
        graph.contactRepository.insertContact(ali)
        // This is noon on 5 March 2024 in the default time zone, so the date stays on the 5th
        // whatever the zone's offset.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 12, 0) }.timeInMillis
        graph.transactionRepository.insertTransaction(
            Transaction(contactId = ali.id, amount = 1500.5, currency = "YER", type = TransactionType.LEND, date = date, description = "قرض, شهري")
        )
        // Only the first label is custom.
        graph.settings.setTransactionLabels("سلفة", "", "", "")
        graph.settings.setDateFormat("YYYY/MM/DD")
        val vm = viewModel()
        // The export uses the ViewModel's current date format, so the test waits until the stored
        // YYYY/MM/DD has reached it.
        vm.dateFormat.await { it == "YYYY/MM/DD" }

        val (out, uri) = pickedDocument("out.csv")
        assertTrue(vm.exportTransactionsCsv(graph.context, uri))
        // The output begins with a UTF-8 byte order mark and ends lines with CRLF. Stripping the
        // mark and splitting leaves the header, one row, and an empty string after the final CRLF.
        val lines = out.toString(Charsets.UTF_8).removePrefix("\uFEFF").split("\r\n")
        assertEquals("التاريخ,جهة الاتصال,رقم الهاتف,النوع,المبلغ,العملة,الوصف,تاريخ الاستحقاق", lines[0])
        // The description holds a comma, so it is quoted. The last column is empty because this
        // transaction has no due date.
        assertEquals("2024/03/05,Ali,777,سلفة,1500.5,YER,\"قرض, شهري\",", lines[1])
        assertEquals(listOf(""), lines.drop(2))
        // A Uri with no provider makes the export return false rather than throw.
        assertFalse(vm.exportTransactionsCsv(graph.context, unwritable))
    }

    @Test fun theBackupTimeIsRecordedOnlyWhenABackupIsWritten() = runBlocking {
        graph.contactRepository.insertContact(Contact(name = "Ali"))
        val vm = viewModel()
        // A failed backup must leave the last backup time unset.
        assertFalse(vm.backupDatabase(graph.context, unwritable).success)
        assertNull(graph.settings.lastLocalBackupTimestamp.first())

        val (out, uri) = pickedDocument("backup.db")
        val result = vm.backupDatabase(graph.context, uri)
        assertTrue(result.message, result.success)
        // The written bytes must begin with the SQLite file header.
        assertTrue(BackupUtils.isValidSqliteHeader(out.toByteArray()))
        // The time is stored as four digit year, month and day, then hours and minutes.
        assertTrue(graph.settings.lastLocalBackupTimestamp.first()!!.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }

    @Test fun deletingAllDataLeavesTheStarterCurrenciesAndSection() = runBlocking {
        graph.contactRepository.insertContact(Contact(name = "Ali"))
        // EUR is added and made default, so the wipe must both remove it and make YER the default
        // again.
        graph.currencyRepository.addCurrency(Currency("EUR", "يورو", false))
        graph.currencyRepository.setNewDefaultCurrency("EUR")
        viewModel().deleteAllData()

        // The list is awaited until it matches, since the reset reaches the flow later; the codes
        // are sorted so their order does not matter.
        val currencies = graph.currencyRepository.getAllCurrencies().await { list -> list.map { it.code }.sorted() == listOf("SAR", "USD", "YER") }
        assertEquals(listOf("YER"), currencies.filter { it.isDefault }.map { it.code })
        // A single starter section, with id 1, must remain.
        graph.sectionRepository.getSections().await { it == listOf(Section(1L, "عام", "person")) }
        assertTrue(graph.contactRepository.getContacts().first().isEmpty())
    }
}
