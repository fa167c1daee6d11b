/*
 * Backs a section-management screen: it lists sections, builds a balance card for each one, and
 * details the section that is currently opened. Section flows from the repository are combined
 * with contact summaries that are reloaded for the active display currency. Every derived flow is
 * shared through stateIn and stops 5 seconds after its last subscriber leaves. Edits run in
 * viewModelScope and send a one-shot text message when done, and a delete clears the opened
 * section if it was the one removed.
 */
package com.example.hisabledger.ui.managesections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.ledger.effectiveSectionId
import com.example.hisabledger.domain.ledger.isDefaultSection
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ManageSectionsViewModel @Inject constructor(
    private val sectionRepository: SectionRepository,
    private val contactRepository: ContactRepository,
    private val getContactSummariesUseCase: GetContactSummariesUseCase,
    settingsDataStore: SettingsDataStore
) : ViewModel() {

    // A missing or blank currency choice falls back to "YER"
    val activeCurrency: StateFlow<String> = settingsDataStore.displayCurrencyChoice
        .map { choice -> if (choice.isNullOrBlank()) "YER" else choice }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "YER")

    val sections: StateFlow<List<Section>> =
        sectionRepository.getSections().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * flatMapLatest cancels the summaries query for the old currency whenever the currency
     * changes, so the totals always use one currency.
     */
    private val allContactSummaries: StateFlow<List<ContactSummary>> = activeCurrency
        .flatMapLatest { currency ->
            getContactSummariesUseCase(null, currency)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val sectionCards: StateFlow<List<SectionCardUi>> = combine(
        sections,
        allContactSummaries
    ) { sectionList, summaries ->
        val summariesBySectionId = summaries.groupBy { effectiveSectionId(it.contact.sectionId) }
        sectionList.map { section ->
            val sectionContacts = summariesBySectionId[section.id] ?: emptyList()
            // For example, balances of 300, -120 and 0 give receivables 300, debts 120 and net
            // 180. A zero balance counts in contactCount but in neither total.
            val receivables = sectionContacts.filter { it.balance > 0 }.sumOf { it.balance.toDouble() }
            val debts = sectionContacts.filter { it.balance < 0 }.sumOf { abs(it.balance).toDouble() }
            SectionCardUi(
                section = section,
                contactCount = sectionContacts.size,
                totalReceivables = receivables,
                totalDebts = debts,
                netBalance = receivables - debts
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * A null value means no section is open, so openedSectionDetails emits null.
     */
    private val _openedSectionId = MutableStateFlow<Long?>(null)
    val openedSectionId: StateFlow<Long?> = _openedSectionId.asStateFlow()

    val openedSectionDetails: StateFlow<SectionDetailsUi?> = combine(
        _openedSectionId,
        sections,
        allContactSummaries,
        activeCurrency
    ) { openedId, sectionList, summaries, currency ->
        if (openedId == null) return@combine null
        // If the opened id is no longer in the section list, for instance after a delete, the
        // details become null rather than showing stale data.
        val section = sectionList.find { it.id == openedId } ?: return@combine null
        // The contacts are ordered by the size of their balance, so -500 comes before 200.
        val sectionContacts = summaries
            .filter { effectiveSectionId(it.contact.sectionId) == openedId }
            .sortedByDescending { abs(it.balance) }
        val receivables = sectionContacts.filter { it.balance > 0 }.sumOf { it.balance.toDouble() }
        val debts = sectionContacts.filter { it.balance < 0 }.sumOf { abs(it.balance).toDouble() }
        SectionDetailsUi(
            section = section,
            currency = currency,
            contacts = sectionContacts,
            totalReceivables = receivables,
            totalDebts = debts,
            netBalance = receivables - debts
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * There is no replay, so a message sent while nothing collects is lost. The buffer of one lets
     * tryEmit succeed without suspending while a collector is busy.
     */
    private val _uiMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val uiMessage: SharedFlow<String> = _uiMessage.asSharedFlow()

    fun openSection(sectionId: Long) {
        _openedSectionId.value = sectionId
    }

    fun closeSection() {
        _openedSectionId.value = null
    }

    /**
     * A name that is blank after trimming is ignored without any message.
     */
    fun onAddSection(name: String, icon: String) {
        val trimmed = name.trim()
        if (trimmed.isBlank()) return
        viewModelScope.launch {
            sectionRepository.insertSection(Section(name = trimmed, icon = icon))
            _uiMessage.tryEmit("تم إنشاء قسم «$trimmed» بنجاح")
        }
    }

    fun onUpdateSection(section: Section) {
        val trimmed = section.name.trim()
        if (trimmed.isBlank()) return
        viewModelScope.launch {
            sectionRepository.updateSection(section.copy(name = trimmed))
            _uiMessage.tryEmit("تم تحديث قسم «$trimmed»")
        }
    }

    fun onDeleteSection(section: Section) {
        viewModelScope.launch {
            // Default sections are never deleted, and this path sends no message for them.
            if (isDefaultSection(section.id)) return@launch
            // The opened id is cleared before the delete, so the details view closes instead of
            // pointing at a removed section.
            if (_openedSectionId.value == section.id) {
                _openedSectionId.value = null
            }
            sectionRepository.deleteSection(section)
            _uiMessage.tryEmit("تم حذف قسم «${section.name}» ونقل جهاته إلى قسم عام")
        }
    }

    /**
     * Sections are deleted one at a time in list order, and default sections are skipped. Only
     * deleted sections add to the count, so a list made up only of default sections produces no
     * message.
     */
    fun onDeleteMultipleSections(sectionsToDelete: List<Section>) {
        viewModelScope.launch {
            var count = 0
            sectionsToDelete.forEach { section ->
                if (!isDefaultSection(section.id)) {
                    if (_openedSectionId.value == section.id) {
                        _openedSectionId.value = null
                    }
                    sectionRepository.deleteSection(section)
                    count++
                }
            }
            if (count > 0) {
                _uiMessage.tryEmit("تم حذف $count أقسام ونقل جهاتها إلى قسم عام")
            }
        }
    }

    fun moveContactToSection(contact: Contact, targetSection: Section) {
        // The check uses the effective section, so a contact that already effectively sits in the
        // target section is not saved again.
        if (effectiveSectionId(contact.sectionId) == targetSection.id) return
        viewModelScope.launch {
            // The move is stored by passing a copy of the contact, with the new sectionId, to
            // insertContact.
            contactRepository.insertContact(contact.copy(sectionId = targetSection.id))
            _uiMessage.tryEmit("تم نقل «${contact.name}» إلى قسم «${targetSection.name}»")
        }
    }
}
