/*
 * Writes settings through SettingsDataStore and SettingsRepositoryImpl on Robolectric and reads
 * each one back through its matching flow. It covers labels, currency, sort order, home sections,
 * saved accounts, hidden currencies and the installation id.
 */
package com.example.hisabledger.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsDataStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun settingsRoundTrip() = runBlocking {
        val store = SettingsDataStore(context)
        val repository = SettingsRepositoryImpl(store)

        // Labels are trimmed, and a blank one leaves its type out, so three entries come back.
        store.setTransactionLabels(" Loan ", "  ", "Paid", "Got")
        assertEquals(
            mapOf(TransactionType.LEND to "Loan", TransactionType.MAKE_PAYMENT to "Paid", TransactionType.RECEIVE_PAYMENT to "Got"),
            repository.getCustomLabels().first()
        )
        store.resetTransactionLabels()
        assertEquals(emptyMap<TransactionType, String>(), store.customLabelsFlow.first())

        repository.setDefaultCurrency("USD")
        assertEquals("USD", repository.getDefaultCurrency().first())
        store.setContactSortOption(ContactSortOption.NAME_DESC)
        assertEquals(ContactSortOption.NAME_DESC, store.contactSortOption.first())
        store.setHomeSectionsOrder(listOf(HomeSectionType.CONTACTS, HomeSectionType.PROJECTS))
        assertEquals(HomeSectionType.CONTACTS, store.homeSectionsOrder.first().first())
        // Turning the summary off records it in the set of hidden sections.
        store.setFinancialSummaryEnabled(false)
        assertEquals(setOf(HomeSectionType.FINANCIAL_SUMMARY), store.homeHiddenSections.first())

        // Removing u1 leaves only u2, which is compared by value with its sixth argument left to
        // the default on both sides.
        store.addSavedAccount(SavedAccountMetadata("u1", "Ali", "ali@x", null, "password", "ali@x"))
        store.addSavedAccount(SavedAccountMetadata("u2", "Mona", "777", "http://p", "phone"))
        store.removeSavedAccount("u1")
        assertEquals(listOf(SavedAccountMetadata("u2", "Mona", "777", "http://p", "phone")), store.savedAccounts.first())

        // For lowercase usd against a list holding only USD, the call reports false and hides
        // nothing.
        assertFalse(store.setCurrencyVisible("usd", false, listOf("USD")))
        assertEquals(emptySet<String>(), store.hiddenCurrencies.first())
        // The id created by the first call is the one the flow then emits.
        assertEquals(store.getOrCreateInstallationId(), store.installationId.first())
    }
}
