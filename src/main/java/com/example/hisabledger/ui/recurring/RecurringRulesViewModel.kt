/*
 * Builds the state for the recurring-rules screen. It joins every recurring rule with the contact
 * list so each row carries a contact name, and it lets the screen pause or resume a rule. The
 * combined list is shared as a StateFlow that starts empty. Its first combined emission also
 * switches the loading flag off.
 */
package com.example.hisabledger.ui.recurring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.util.RecurringCalculator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class RecurringRulesViewModel @Inject constructor(
    private val recurringRepository: RecurringRepository,
    private val contactRepository: ContactRepository,
) : ViewModel() {

    // --- Internal State (e.g., for showing a loading spinner) ---
    private val _isLoading = MutableStateFlow(true)
    /**
     * Starts true and is set false inside the combine block; nothing shown here sets it back to
     * true.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * The main UI state for the list of Recurring Rules.
     *
     * This is a combination of data from multiple sources:
     * 1. All raw [RecurringRule] entities.
     * 2. All [Contact] entities to get the contact's name.
     *
     * The [combine] operator merges these two flows into a single, easy-to-use
     * list of UI-specific models ([RecurringRuleItemUi]).
     */
    val rules: StateFlow<List<RecurringRuleItemUi>> = combine(
        recurringRepository.getAllRecurringRules(),
        contactRepository.getContacts()
    ) { rules, contacts ->
        // Create a lookup map for contacts for efficient access.
        val contactsMap = contacts.associateBy { it.id }

        // Map each complex domain rule into the simpler UI model.
        _isLoading.value = false // Set loading to false when data is first available
        // Contacts are looked up by rule.contactId in the map built above, so a rule whose contact
        // is missing still gets a row, using the fixed fallback name.
        rules.map { rule ->
            val contactName = contactsMap[rule.contactId]?.name ?: "جهة غير معروفة"
            RecurringRuleItemUi(
                rule = rule,
                contactName = contactName
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000), // Keep the flow active for 5 seconds after UI is gone
        initialValue = emptyList()
    )


    /**
     * Toggles the active status of a recurring rule.
     * When a rule is paused, its [stoppedAt] date is recorded.
     * When it's resumed, the [stoppedAt] date is cleared.
     *
     * @param rule The rule to update.
     */
    fun toggleRuleActive(rule: RecurringRule) {
        viewModelScope.launch {
            val today = RecurringCalculator.todayIso()
            // The new state is the inverse of the flag on the rule passed in. For example, active
            // = true gives isActive = false and stoppedAt = today, while active = false gives
            // isActive = true and stoppedAt = null.
            val isActive = !rule.active
            val stoppedAt = if (!isActive) today else null

            // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared
            // before it finishes.
            recurringRepository.setRuleActive(
                rule.id,
                isActive,
                stoppedAt
            )
        }
    }
}
