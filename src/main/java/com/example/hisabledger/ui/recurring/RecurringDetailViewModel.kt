/*
 * Loads one recurring rule, picked by the "ruleId" argument, and keeps it in state flows together
 * with its contact, its monthly batch rows and the amount accrued through today. Loading starts in
 * init and keeps collecting the repository's rule list for the ViewModel's lifetime, so each
 * emission recomputes the derived values. toggleActive, deleteRule and saveDayChoice change no
 * local state; the screen sees their effect only through a later emission. updateRuleMetadata also
 * sets the state itself after saving. Every action does nothing until a rule has been loaded.
 */
package com.example.hisabledger.ui.recurring

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.RecurringCalculator
import com.example.hisabledger.util.stringArg
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RecurringDetailViewModel @Inject constructor(
    private val recurringRepository: RecurringRepository,
    private val contactRepository: ContactRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val ruleId: String = savedStateHandle.stringArg("ruleId")

    private val _rule = MutableStateFlow<RecurringRule?>(null)
    val rule: StateFlow<RecurringRule?> = _rule.asStateFlow()

    private val _contact = MutableStateFlow<Contact?>(null)
    val contact: StateFlow<Contact?> = _contact.asStateFlow()

    private val _batches = MutableStateFlow<List<MonthlyBatchRow>>(emptyList())
    val batches: StateFlow<List<MonthlyBatchRow>> = _batches.asStateFlow()

    private val _accruedAmount = MutableStateFlow(0.0)
    val accruedAmount: StateFlow<Double> = _accruedAmount.asStateFlow()

    init {
        loadRule()
    }

    private fun loadRule() {
        viewModelScope.launch {
            recurringRepository.getAllRecurringRules().collect { rules ->
                val found = rules.find { it.id == ruleId }
                _rule.value = found
                // When no rule matches, rule becomes null but contact, batches and accruedAmount
                // keep their previous values.
                if (found != null) {
                    _contact.value = contactRepository.getContactById(found.contactId)
                    // Today is read again on each emission, so the derived values use the date at
                    // the moment the list arrived.
                    val today = RecurringCalculator.todayIso()
                    _batches.value = RecurringCalculator.monthlyBatchesForRule(found, today)
                    _accruedAmount.value = RecurringCalculator.accruedThroughToday(found, today)
                }
            }
        }
    }

    fun toggleActive() {
        // This reads the rule once at call time, and the coroutine flips this snapshot's active
        // flag.
        val r = _rule.value ?: return
        viewModelScope.launch {
            val today = RecurringCalculator.todayIso()
            val newActive = !r.active
            // Today's date is passed only when the rule is being deactivated
            recurringRepository.setRuleActive(r.id, newActive, if (!newActive) today else null)
        }
    }

    fun deleteRule(onComplete: () -> Unit) {
        val r = _rule.value ?: return
        viewModelScope.launch {
            recurringRepository.deleteRecurringRule(r.id)
            // This runs after the delete call returns. If the flow then emits a list without this
            // rule, rule becomes null.
            onComplete()
        }
    }

    fun saveDayChoice(date: String, kind: String, amount: Double?, note: String?) {
        val r = _rule.value ?: return
        viewModelScope.launch {
            recurringRepository.saveDayChoice(r, date, kind, amount, note)
        }
    }

    fun updateRuleMetadata(
        title: String,
        amountDefault: Double,
        endDate: String?,
        onComplete: () -> Unit = {}
    ) {
        val r = _rule.value ?: return
        viewModelScope.launch {
            // copy keeps every other field of the snapshot. For example, a title of "  Milk " is
            // stored as "Milk", and a null endDate is stored as null.
            val updated =
                r.copy(
                    title = title.trim(),
                    amountDefault = amountDefault,
                    endDate = endDate
                )
            recurringRepository.updateRecurringRule(updated)
            // Setting state locally updates the screen without waiting for an emission, and the
            // next emission overwrites it.
            _rule.value = updated
            val today = RecurringCalculator.todayIso()
            _batches.value = RecurringCalculator.monthlyBatchesForRule(updated, today)
            _accruedAmount.value = RecurringCalculator.accruedThroughToday(updated, today)
            onComplete()
        }
    }
}
