/*
 * Holds the stateless ledger rules: default-section handling, money rounding and balance sides,
 * currency choice lists and display currency, and recorded-time labels. Every balance check goes
 * through balanceSide, so amounts that round to zero cents count as settled. Currency codes are
 * always compared after trimming and uppercasing with Locale.US. Time labels flow from
 * activityTimeLabel through recordedAt to formatRecordedAt, which counts Asia/Aden calendar days
 * with adenDayIndex and shares its formatters with formatClock and formatDateOnly.
 */
package com.example.hisabledger.domain.ledger

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

const val DEFAULT_SECTION_ID = 1L
const val DEFAULT_SECTION_NAME = "عام"

fun isDefaultSection(id: Long): Boolean = id == DEFAULT_SECTION_ID

fun effectiveSectionId(sectionId: Long?): Long = sectionId ?: DEFAULT_SECTION_ID

/**
 * Contacts in the deleted section move to the default, and all others keep theirs. Deleting the
 * default changes nothing. For example, section 5 with 5 deleted gives 1, and a null section stays
 * null.
 */
fun contactSectionAfterDelete(sectionId: Long?, deletedId: Long): Long? {
    if (isDefaultSection(deletedId)) return sectionId
    return if (sectionId == deletedId) DEFAULT_SECTION_ID else sectionId
}

/**
 * Delete side effects for a section; contacts move to the default section.
 * Returns null for the default section, which cannot be deleted.
 */
fun sectionDeleteEffect(sectionId: Long): SectionDeleteEffect? {
    if (isDefaultSection(sectionId)) return null
    return SectionDeleteEffect(DEFAULT_SECTION_ID)
}

/**
 * The 1e-9 nudge pushes exact halves past the tie before rounding to cents. For example, 0.125
 * becomes 12.5000001 and then 0.13.
 */
fun roundMoney(value: Double): Double = kotlin.math.round((value + 1e-9) * 100.0) / 100.0

fun sameCurrency(left: String, right: String): Boolean =
    left.trim().uppercase(Locale.US) == right.trim().uppercase(Locale.US)

/**
 * Rounding first makes tiny residues settle. For example, 0.004 rounds to 0.0 and gives SETTLED.
 */
fun balanceSide(balance: Double): BalanceSide {
    val rounded = roundMoney(balance)
    return when {
        rounded > 0.0 -> BalanceSide.CREDIT
        rounded < 0.0 -> BalanceSide.DEBT
        else -> BalanceSide.SETTLED
    }
}

/** Combines signed nets per currency into one overall side; any debt wins over credit. */
fun contactSide(balances: Collection<Double>): BalanceSide {
    if (balances.isEmpty()) return BalanceSide.SETTLED
    val sides = balances.map { balanceSide(it) }
    return when {
        sides.any { it == BalanceSide.DEBT } -> BalanceSide.DEBT
        sides.any { it == BalanceSide.CREDIT } -> BalanceSide.CREDIT
        else -> BalanceSide.SETTLED
    }
}

fun sideLabel(side: BalanceSide): String =
    when (side) {
        BalanceSide.CREDIT -> "لك"
        BalanceSide.DEBT -> "عليك"
        BalanceSide.SETTLED -> "مسوّاة"
    }

/**
 * These codes always lead the list built by currencyChoices.
 */
val COMMON_CURRENCIES = listOf("SAR", "YER", "USD")

/**
 * Common currencies first, then custom codes, then data codes in sorted order.
 * Hidden codes are removed; if nothing is left, the first known code (or YER) is kept.
 */
fun currencyChoices(
    dataCodes: Collection<String>,
    customCodes: Collection<String> = emptyList(),
    hiddenCodes: Set<String> = emptySet(),
): List<String> {
    val hiddenNormalized = hiddenCodes.map { it.trim().uppercase(Locale.US) }.toSet()
    // A linked set keeps first-insertion order and drops repeats, so a custom or data code that is
    // already common keeps its common position.
    val ordered = linkedSetOf<String>().apply {
        addAll(COMMON_CURRENCIES)
        addAll(customCodes.map { it.trim().uppercase(Locale.US) }.filter { it.isNotEmpty() })
        addAll(dataCodes.map { it.trim().uppercase(Locale.US) }.filter { it.isNotEmpty() }.sorted())
    }
    // If every code is hidden, the first ordered entry is still returned so the list is never
    // empty.
    return ordered.filterNot { it in hiddenNormalized }.ifEmpty { listOf(ordered.firstOrNull() ?: "YER") }
}

/**
 * Uses the stored currency while it is still offered; otherwise YER, then SAR when
 * present in the data, else the first data or choice code.
 */
fun resolveDisplayCurrency(
    dataCodes: Collection<String>,
    choices: Collection<String>,
    stored: String?,
): String {
    val normalizedData = dataCodes.map { it.trim().uppercase(Locale.US) }.filter { it.isNotEmpty() }
    val choiceList = choices.map { it.trim().uppercase(Locale.US) }.filter { it.isNotEmpty() }
    val storedNorm = stored?.trim()?.uppercase(Locale.US).orEmpty()
    // A stored code wins only if it is still offered. For example, a stored " usd" with USD among
    // the choices returns "USD".
    if (storedNorm.isNotEmpty() && choiceList.any { it == storedNorm }) return storedNorm
    // Data codes are checked before the choice list, so YER or SAR in the data beats the first
    // choice.
    if (normalizedData.any { it == "YER" }) return "YER"
    if (normalizedData.any { it == "SAR" }) return "SAR"
    return normalizedData.firstOrNull()
        ?: choiceList.firstOrNull()
        ?: "YER"
}

/** Non-zero nets per currency other than the display currency. */
fun otherCurrencyNets(balances: Collection<Pair<String, Double>>, displayCurrency: String): List<Pair<String, Double>> {
    val byCode = mutableMapOf<String, Double>()
    for ((code, balance) in balances) {
        if (sameCurrency(code, displayCurrency)) continue
        // Entries that round to zero are skipped before summing.
        if (balanceSide(balance) == BalanceSide.SETTLED) continue
        // Normalized keys merge spellings such as " usd" and "USD" into one net.
        byCode[code.trim().uppercase(Locale.US)] =
            roundMoney((byCode[code.trim().uppercase(Locale.US)] ?: 0.0) + balance)
    }
    // The sums are filtered again because they can cancel. For example, USD +5 and -5 give 0,
    // which is dropped.
    return byCode
        .filterValues { balanceSide(it) != BalanceSide.SETTLED }
        .map { it.key to it.value }
}

/**
 * Latest positive createdAt. When entries exist but none has a time, returns 0;
 * with no entries at all, returns null.
 */
fun latestEntryAt(createdAts: Collection<Long>, entryCount: Int): Long? {
    // Zero and negative timestamps are treated as missing.
    val fromEntries = createdAts.filter { it > 0L }.maxOrNull()
    fromEntries?.let { return it }
    if (entryCount > 0) return 0L
    return null
}

/** Sort key from stored activity; a negative value means no activity. */
fun activitySortKey(storedLastActivityAt: Long): Long? =
    if (storedLastActivityAt < 0) null else storedLastActivityAt

/**
 * Most recent entry first; contacts without a usable timestamp sort last.
 * Ties on the same instant fall back to name so the order is stable.
 */
fun compareByRecentEntry(nameA: String, atA: Long?, nameB: String, atB: Long?): Int =
    when {
        // Contacts with no time sort after timed ones and among themselves by name.
        atA == null && atB == null -> nameA.compareTo(nameB)
        atA == null -> 1
        atB == null -> -1
        // The operands are reversed to give newest first. For example, atA=200 and atB=100 give
        // -1, so A sorts first.
        atA != atB -> atB.compareTo(atA)
        else -> nameA.compareTo(nameB)
    }

fun recordedAt(createdAt: Long): Long? = createdAt.takeIf { it > 0L }

/** Label shown when createdAt is missing. */
const val NO_RECORDED_TIME = "بدون وقت تسجيل"

private val ADEN: ZoneId = ZoneId.of("Asia/Aden")
private val clockFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm", Locale.US).withZone(ADEN)
private val adenDayFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US).withZone(ADEN)

fun formatClock(epochMs: Long): String =
    clockFormatter.format(Instant.ofEpochMilli(epochMs))

/**
 * The instant becomes an Aden calendar date and then an epoch day, so differences count midnights
 * crossed. Unparsable parts fall back to the epoch's first day.
 */
private fun adenDayIndex(epochMs: Long): Long {
    val ymd = adenDayFormatter.format(Instant.ofEpochMilli(epochMs))
    val parts = ymd.split("-")
    val y = parts.getOrNull(0)?.toIntOrNull() ?: 1970
    val m = parts.getOrNull(1)?.toIntOrNull() ?: 1
    val d = parts.getOrNull(2)?.toIntOrNull() ?: 1
    return LocalDate.of(y, m, d).toEpochDay()
}

/**
 * Human-friendly recorded time from real day boundaries (Asia/Aden), not 24h buckets:
 * "اليوم · 14:30", "أمس · 09:10", etc.
 */
fun formatRecordedAt(epochMs: Long, now: Long = System.currentTimeMillis()): String {
    // For example, an entry 20 minutes before now but before Aden midnight gives 1, which is
    // labelled yesterday. Future times give a negative difference and count as today.
    val dayDiff = adenDayIndex(now) - adenDayIndex(epochMs)
    val whenLabel = when {
        dayDiff <= 0 -> "اليوم"
        dayDiff == 1L -> "أمس"
        dayDiff == 2L -> "منذ يومين"
        // Three to six days get a numbered label. Seven or more fall through to the plain date.
        dayDiff in 3..6 -> "منذ ${dayDiff} أيام"
        else -> formatDateOnly(epochMs)
    }
    return "$whenLabel · ${formatClock(epochMs)}"
}

private fun formatDateOnly(epochMs: Long): String {
    val ymd = adenDayFormatter.format(Instant.ofEpochMilli(epochMs))
    val parts = ymd.split("-")
    val y = parts.getOrNull(0)?.toIntOrNull()
    val m = parts.getOrNull(1)?.toIntOrNull()
    val d = parts.getOrNull(2)?.toIntOrNull()
    // The date is shown as day/month/year without leading zeros. If any part fails to parse, the
    // raw yyyy-MM-dd string is kept.
    return if (y != null && m != null && d != null) "$d/$m/$y" else ymd
}

/**
 * Compact activity line. Uses only createdAt; missing → [NO_RECORDED_TIME].
 */
fun activityTimeLabel(createdAt: Long, now: Long = System.currentTimeMillis()): String {
    // A createdAt of zero or less returns the no-time label without formatting.
    val recorded = recordedAt(createdAt) ?: return NO_RECORDED_TIME
    return formatRecordedAt(recorded, now)
}
