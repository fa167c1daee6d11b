package com.example.hisabledger.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.example.hisabledger.TestGraph
import com.example.hisabledger.data.SettingsDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before

/** A fresh TestGraph per test, with viewModelScope's Dispatchers.Main unconfined so the work starts at once. */
abstract class ViewModelTest {
    lateinit var graph: TestGraph

    @Before fun startGraph() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = TestGraph()
        clearSettings()
    }

    @After fun closeGraph() {
        clearSettings()
        graph.close()
        Dispatchers.resetMain()
    }

    /** One settings DataStore serves the whole test process: each test here starts and leaves it empty. */
    private fun clearSettings() = runBlocking {
        val field = SettingsDataStore::class.java.getDeclaredField("dataStore").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(graph.settings) as DataStore<Preferences>).edit { it.clear() }
    }

    /** The first value that meets [predicate], waiting for the work behind the flow to settle. */
    suspend fun <T> Flow<T>.await(predicate: (T) -> Boolean = { true }): T = withTimeout(10_000) { first(predicate) }

    /** For Compose state fields, which no flow reports. */
    suspend fun waitUntil(condition: () -> Boolean) = withTimeout(10_000) { while (!condition()) delay(10) }
}
