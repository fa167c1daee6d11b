/*
 * Holds the state for a projects list: each stored project paired with its financial summary,
 * filtered by a search query, plus the currency codes and default currency used when creating a
 * project. On construction it loads the default currency, then follows the currency list, and
 * starts a collector that rebuilds the summarized items on every project emission. The raw items
 * and the query are combined into one flow, so typing refilters without recomputing summaries.
 * Create and delete only call the project use case; the list changes only when the observed stream
 * or refresh writes new items.
 */
package com.example.hisabledger.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.repository.CurrencyRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase
import com.example.hisabledger.domain.usecase.project.ManageProjectUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ProjectsViewModel @Inject constructor(
    private val manageProjectUseCase: ManageProjectUseCase,
    private val summaryUseCase: GetProjectFinancialSummaryUseCase,
    private val currencyRepository: CurrencyRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val _projectItems = MutableStateFlow<List<ProjectItemUi>>(emptyList())
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    /**
     * A project matches when its name or description contains the query, ignoring case; a null
     * description never matches, and a blank query such as "  " keeps every item. Upstream
     * collection runs only while something collects this flow, and stops five seconds after the
     * last collector leaves.
     */
    val projectItems = combine(_projectItems, _searchQuery) { items, query ->
        if (query.isBlank()) items
        else items.filter { item ->
            item.project.name.contains(query, ignoreCase = true) ||
                    item.project.description?.contains(query, ignoreCase = true) == true
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _currencies = MutableStateFlow<List<String>>(emptyList())
    val currencies: StateFlow<List<String>> = _currencies.asStateFlow()

    private val _defaultCurrency = MutableStateFlow("YER")
    val defaultCurrency: StateFlow<String> = _defaultCurrency.asStateFlow()

    private var observeJob: Job? = null

    private val projectsVersion = AtomicLong(0L)

    init {
        viewModelScope.launch {
            // Only the first emitted setting is read, and a blank value falls back to "YER". This
            // must come before the collection below, which does not return while the currency flow
            // stays open.
            _defaultCurrency.value = settingsRepository.getDefaultCurrency().first().ifBlank { "YER" }

            // Each emission replaces the whole list of codes.
            currencyRepository.getAllCurrencies().collect { list ->
                _currencies.value = list.map { it.code }
            }
        }
        observeProjects()
    }

    /**
     * Takes the current project list once, computes all summaries concurrently, and overwrites the
     * items, unless the collector in observeProjects received a newer project list meanwhile.
     */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            val version = projectsVersion.get()
            val projects = manageProjectUseCase.observeProjects().first()
            val items = projects.map { project ->
                async {
                    val summary = summaryUseCase(project.id)
                    ProjectItemUi(project, summary)
                }
            }.awaitAll()
            if (projectsVersion.get() == version) {
                _projectItems.value = items
            }
        }
    }

    private fun observeProjects() {
        val old = observeJob
        old?.cancel()
        // Any earlier collector is cancelled first, so only one collector writes items. awaitAll
        // returns results in project order, and a failing summary cancels that batch.
        observeJob = viewModelScope.launch(Dispatchers.IO) {
            manageProjectUseCase.observeProjects().collect { projects ->
                projectsVersion.incrementAndGet()
                val items = projects.map { project ->
                    async {
                        val summary = summaryUseCase(project.id)
                        ProjectItemUi(project, summary)
                    }
                }.awaitAll()
                _projectItems.value = items
            }
        }
    }

    fun createProject(name: String, budget: Double, currency: String, description: String?, onComplete: () -> Unit) {
        viewModelScope.launch {
            // A blank currency uses the current default, so "" becomes "YER" if settings have not
            // loaded yet.
            val finalCurrency = currency.ifBlank { _defaultCurrency.value }
            manageProjectUseCase.createProject(
                Project(
                    name = name.trim(),
                    budget = budget,
                    currency = finalCurrency,
                    description = description?.trim()
                )
            )
            // Runs only after createProject returns, and is skipped if that call throws.
            onComplete()
        }
    }

    fun deleteProject(projectId: Long) {
        viewModelScope.launch {
            // No callback follows the delete.
            manageProjectUseCase.deleteProject(projectId)
        }
    }

    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
    }
}
