/*
 * Packs a currency and section id in the order contactSummariesFlow reads them.
 */
package com.example.hisabledger.ui.home

internal fun rawContacts(currency: String, sectionId: Long?) = currency to sectionId
