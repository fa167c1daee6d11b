/*
 * Runs a full sync of six repositories, stores the time it finished and then starts their live
 * update listeners, but only when the cloud sync setting is true. Turning sync on first uploads
 * what the device holds, so data made before sync was on reaches the cloud too. The setting is
 * read once through first(), so turning sync on later needs another call. Syncs run one after
 * another on the IO dispatcher. Listeners start only after every sync has returned. An exception
 * in any sync skips the syncs after it and all the listeners.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class StartRealtimeSyncUseCase @Inject constructor(
    private val contactRepository: ContactRepository,
    private val transactionRepository: TransactionRepository,
    private val sectionRepository: SectionRepository,
    private val recurringRepository: RecurringRepository,
    private val productRepository: ProductRepository,
    private val projectRepository: ProjectRepository,
    private val settingsDataStore: SettingsDataStore

) {
    /**
     * Suspends until the setting emits a value, then until each sync finishes in turn.
     */
    suspend operator fun invoke(uploadLocalFirst: Boolean = false) {

        // Sirf tabhi listeners start karein jab user ne sync ON kiya ho.
        val isSyncEnabled = settingsDataStore.cloudSyncEnabled.first() == true
        if (!isSyncEnabled) return // Agar sync off hai, to yahin se wapas chale jao.

        // Step 1: Pehle ek bar sara data sync karo.
        withContext(Dispatchers.IO) {
            if (uploadLocalFirst) {
                contactRepository.uploadAllLocalContactsToCloud()
                transactionRepository.uploadAllLocalTransactionsToCloud()
                sectionRepository.uploadAllLocalSectionsToCloud()
                recurringRepository.uploadAllLocalRecurringRulesToCloud()
                productRepository.uploadAllLocalProductsToCloud()
                projectRepository.uploadAllLocalProjectsToCloud()
            }
            // The sync order is fixed: contacts first, then transactions, sections, recurring
            // rules, products and projects.
            contactRepository.syncContacts()
            transactionRepository.syncAllTransactions()
            sectionRepository.syncSections()
            recurringRepository.syncRecurringRules()
            productRepository.syncProducts()
            projectRepository.syncProjects()

        }
        settingsDataStore.setLastSyncTimestamp(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date()))


        // Step 2: Ab, real-time listeners "chalu kar do".
        contactRepository.startListeningForContactUpdates()
        // Listener starts run on the caller's dispatcher, not IO, because they sit outside
        // withContext.
        transactionRepository.startListeningForTransactionUpdates()
        sectionRepository.startListeningForSectionUpdates()
        recurringRepository.startListeningForRecurringRuleUpdates()
        productRepository.startListeningForProductUpdates()
        projectRepository.startListeningForProjectUpdates()
    }
}
