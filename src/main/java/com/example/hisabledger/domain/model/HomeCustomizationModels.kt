/*
 * Turns a comma-separated key string into a complete, duplicate-free order of home sections,
 * writes such an order back, and moves one section within it. moveHomeSection round-trips through
 * serialize and parse, so any input list is normalised before moving. The file also sorts contacts
 * by a chosen option, using caller-supplied selectors for name, balance and last activity.
 */
package com.example.hisabledger.domain.model

import com.example.hisabledger.domain.ledger.activitySortKey
import com.example.hisabledger.domain.ledger.compareByRecentEntry
import java.text.Collator
import java.util.Locale
import kotlin.math.abs

fun parseHomeSectionOrder(raw: String?): List<HomeSectionType> {
    if (raw.isNullOrBlank()) return HomeSectionType.DEFAULT_ORDER
    // Keys that fromKey maps to null are dropped, and a repeated key keeps only its first
    // position.
    val parsed = raw.split(",")
        .mapNotNull { HomeSectionType.fromKey(it) }
        .distinct()
    // Sections missing from the string are appended in default order, so every default section
    // always appears.
    val missing = HomeSectionType.DEFAULT_ORDER.filterNot { it in parsed }
    return parsed + missing
}

fun serializeHomeSectionOrder(order: List<HomeSectionType>): String {
    // Uses the same normalisation as parsing, so the output lists each default section exactly
    // once.
    val normalized = order.distinct() + HomeSectionType.DEFAULT_ORDER.filterNot { it in order }
    return normalized.joinToString(",") { it.key }
}

fun moveHomeSection(order: List<HomeSectionType>, section: HomeSectionType, delta: Int): List<HomeSectionType> {
    // The round trip removes duplicates and adds missing sections before the index lookup.
    val current = parseHomeSectionOrder(serializeHomeSectionOrder(order)).toMutableList()
    val index = current.indexOf(section)
    if (index == -1) return current
    // Delta is clamped to the list bounds, so index 1 with delta -5 lands at 0.
    val targetIndex = (index + delta).coerceIn(0, current.lastIndex)
    if (targetIndex == index) return current
    current.removeAt(index)
    current.add(targetIndex, section)
    return current
}

fun <T> sortContactsByOption(
    items: List<T>,
    option: ContactSortOption,
    nameSelector: (T) -> String,
    balanceSelector: (T) -> Float,
    lastActivitySelector: (T) -> Long,
    locale: Locale = Locale("ar"),
): List<T> {
    // PRIMARY strength ignores case and accent differences between names, and the default locale
    // is Arabic.
    val collator = Collator.getInstance(locale).apply { strength = Collator.PRIMARY }

    fun compareNamesAscending(left: T, right: T): Int =
        collator.compare(nameSelector(left).trim(), nameSelector(right).trim())

    // Contacts with equal balances fall back to ascending name order.
    fun compareByBalanceThenName(
        comparator: Comparator<Float>,
        left: T,
        right: T,
    ): Int {
        val byBalance = comparator.compare(balanceSelector(left), balanceSelector(right))
        if (byBalance != 0) return byBalance
        return compareNamesAscending(left, right)
    }

    return when (option) {
        ContactSortOption.RECENT_ACTIVITY -> items.sortedWith { left, right ->
            compareByRecentEntry(
                nameSelector(left),
                activitySortKey(lastActivitySelector(left)),
                nameSelector(right),
                activitySortKey(lastActivitySelector(right)),
            )
        }
        ContactSortOption.NAME_ASC -> items.sortedWith { left, right ->
            compareNamesAscending(left, right)
        }
        // Swapping the arguments reverses the collator order.
        ContactSortOption.NAME_DESC -> items.sortedWith { left, right ->
            compareNamesAscending(right, left)
        }
        // Sorts by signed balance, largest first, so 5, 0, -3.
        ContactSortOption.HIGHEST_FOR_YOU -> items.sortedWith { left, right ->
            compareByBalanceThenName(
                comparator = { firstBalance, secondBalance -> secondBalance.compareTo(firstBalance) },
                left = left,
                right = right,
            )
        }
        // Sorts by signed balance, smallest first, so the most negative comes first: -3, 0, 5.
        ContactSortOption.HIGHEST_ON_YOU -> items.sortedWith { left, right ->
            compareByBalanceThenName(
                comparator = { firstBalance, secondBalance -> firstBalance.compareTo(secondBalance) },
                left = left,
                right = right,
            )
        }
        // Sorts by magnitude, largest first, regardless of sign, so -7 comes before 5.
        ContactSortOption.HIGHEST_ABSOLUTE -> items.sortedWith { left, right ->
            compareByBalanceThenName(
                comparator = { firstBalance, secondBalance ->
                    abs(secondBalance).compareTo(abs(firstBalance))
                },
                left = left,
                right = right,
            )
        }
    }
}
