package com.example.hisabledger.data.remote

import com.example.hisabledger.domain.model.DayOverrideItem
import com.example.hisabledger.domain.model.RecurringRule
import org.json.JSONObject

/**
 * Maps between the RecurringRule domain model and RecurringRuleFirestore.
 *
 *   Domain:    dayOverridesJson = JSON string
 *   Firestore: dayOverrides     = native Map    → Map<String, Map<String, Any>>
 */
object RecurringRuleMapper {

    // ─────────────────────────────────────────────────────────────────────
    // Firestore → Domain
    // ─────────────────────────────────────────────────────────────────────

    fun toDomain(firestore: RecurringRuleFirestore): RecurringRule {
        // Convert Map<String, Any> (Firestore native) back to JSON string for the domain model
        val dayOverridesJson = firestore.dayOverrides?.let { map ->
            try { JSONObject(map).toString() } catch (e: Exception) { null }
        }
        // Missing fields fall back to defaults: empty strings for id, contact, title and start
        // date, type LEND, frequency daily and active true. A document without createdAt gets the
        // current time on every read.
        return RecurringRule(
            id             = firestore.id ?: "",
            contactId      = firestore.contactId ?: "",
            title          = firestore.title ?: "",
            amountDefault  = firestore.amountDefault ?: 0.0,
            currency       = (firestore.currency ?: "").uppercase(),
            type           = firestore.type ?: "LEND",
            frequency      = firestore.frequency ?: "daily",
            intervalN      = firestore.intervalN,
            weekdaysMask   = firestore.weekdaysMask,
            startDate      = firestore.startDate ?: "",
            endDate        = firestore.endDate,
            active         = firestore.active ?: true,
            pausedOn       = firestore.pausedOn,
            dayOverridesJson = dayOverridesJson,
            createdAt      = firestore.createdAt ?: System.currentTimeMillis(),
            deletedAt      = firestore.deletedAt
        )
    }

    // ─────────────────────────────────────────────────────────────────────
    // Domain → Firestore
    // ─────────────────────────────────────────────────────────────────────

    fun toFirestore(domain: RecurringRule): RecurringRuleFirestore {
        // Convert JSON string from the domain model to Map<String, Any> for Firestore native storage
        val dayOverridesMap = domain.dayOverridesJson?.let { json ->
            try {
                // Any failure discards the whole override map and stores null rather than a
                // partial map. This includes an entry that is not a JSON object, because
                // getJSONObject throws on it.
                val obj = JSONObject(json)
                obj.keys().asSequence().associate { key ->
                    val inner = obj.getJSONObject(key)
                    // Only status, note and amount are copied, and absent keys and JSON nulls are
                    // left out. For example, status "skip" with note null becomes a map holding
                    // just status.
                    key to mapOf<String, Any>(
                        *listOfNotNull(
                            if (inner.has("status"))
                                "status" to inner.getString("status") else null,
                            if (inner.has("note") && !inner.isNull("note"))
                                "note" to inner.getString("note") else null,
                            if (inner.has("amount") && !inner.isNull("amount"))
                                "amount" to inner.getDouble("amount") else null
                        ).toTypedArray()
                    )
                }
            } catch (e: Exception) { null }
        }
        // Apart from currency and dayOverrides, fields are copied unchanged, and nullable domain
        // fields stay null in the document.
        return RecurringRuleFirestore(
            id             = domain.id,
            contactId      = domain.contactId,
            title          = domain.title,
            amountDefault  = domain.amountDefault,
            currency       = domain.currency.uppercase(),
            type           = domain.type,
            frequency      = domain.frequency,
            intervalN      = domain.intervalN,
            weekdaysMask   = domain.weekdaysMask,
            startDate      = domain.startDate,
            endDate        = domain.endDate,
            active         = domain.active,
            pausedOn       = domain.pausedOn,
            dayOverrides   = dayOverridesMap,
            createdAt      = domain.createdAt,
            deletedAt      = domain.deletedAt
        )
    }

    // ─────────────────────────────────────────────────────────────────────
    // Day-override helpers
    // ─────────────────────────────────────────────────────────────────────

    fun dayOverridesToJson(overrides: Map<String, DayOverrideItem>): String {
        val obj = JSONObject()
        overrides.forEach { (dateKey, item) ->
            val inner = JSONObject()
            inner.put("status", item.status)
            // A null note or amount is omitted rather than written as JSON null, so
            // parseDayOverrides reads it back as null.
            item.note?.let { inner.put("note", it) }
            item.amount?.let { inner.put("amount", it) }
            obj.put(dateKey, inner)
        }
        return obj.toString()
    }

    fun parseDayOverrides(jsonString: String?): Map<String, DayOverrideItem> {
        if (jsonString.isNullOrBlank()) return emptyMap()
        // Malformed JSON returns an empty map, the same result as blank input.
        return try {
            val obj = JSONObject(jsonString)
            // An entry that is not a JSON object maps to null here and is filtered out below, so
            // it is skipped instead of failing the whole parse.
            obj.keys().asSequence().associate { dateKey ->
                val inner = obj.optJSONObject(dateKey) ?: return@associate dateKey to null
                // A missing status becomes an empty string. Note and amount are null when they are
                // absent or JSON null.
                dateKey to DayOverrideItem(
                    status = inner.optString("status", ""),
                    note   = if (inner.has("note") && !inner.isNull("note")) inner.optString("note") else null,
                    amount = if (inner.has("amount") && !inner.isNull("amount")) inner.optDouble("amount") else null
                )
            }.filterValues { it != null }.mapValues { it.value!! }
        } catch (e: Exception) { emptyMap() }
    }
}
