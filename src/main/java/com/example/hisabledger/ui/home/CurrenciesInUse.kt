package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.Currency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/**
 * Upper-case, trim and de-duplicate the currencies in use, dropping blank codes.
 */
fun Flow<List<Currency>>.currenciesInUseUpper(): Flow<List<String>> =
    map { list ->
        list
            .map { c -> c.code.trim().uppercase(Locale.US) }
            .filter { it.isNotBlank() }
            .distinct()
    }
