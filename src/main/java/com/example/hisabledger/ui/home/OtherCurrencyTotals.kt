package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.ledger.otherCurrencyNets
import com.example.hisabledger.domain.model.CurrencyBalance

/** Non-display-currency nets from balance rows. */
internal fun otherCurrencyTotals(rows: List<CurrencyBalance>, displayCurrency: String): List<Pair<String, Double>> =
    otherCurrencyNets(rows.map { it.currency to it.balance }, displayCurrency)
