package com.example.hisabledger.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.TestGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Before

/** A fresh TestGraph per test, with viewModelScope's Dispatchers.Main unconfined so the work starts at once. */
abstract class ViewModelTest {
    lateinit var graph: TestGraph
    /**
     * ViewModels put here are cleared after each test, while the graph is still open, and their
     * work is waited for, so none of it outlives the test and touches Dispatchers.Main while it is
     * being reset.
     */
    val store = ViewModelStore()
    private val keptJobs = mutableListOf<Job>()

    fun <T : ViewModel> T.kept(): T = also {
        store.put("vm${keptJobs.size}", it)
        keptJobs += it.viewModelScope.coroutineContext.job
    }

    @Before fun startGraph() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = TestGraph()
    }

    @After fun closeGraph() {
        store.clear()
        runBlocking { withTimeoutOrNull(5_000) { keptJobs.joinAll() } }
        graph.close()
        Dispatchers.resetMain()
    }

    /** The first value that meets [predicate], waiting for the work behind the flow to settle. */
    suspend fun <T> Flow<T>.await(predicate: (T) -> Boolean = { true }): T = withTimeout(10_000) { first(predicate) }

    /** For Compose state fields, which no flow reports. */
    suspend fun waitUntil(condition: () -> Boolean) = withTimeout(10_000) { while (!condition()) delay(10) }
}
