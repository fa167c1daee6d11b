/*
 * Tests the ledger rules as pure functions, one function per expectation, each traced from input
 * to output. The rules cover section fallback on delete, amount parsing, money rounding and
 * balance sides, currency lists and the display currency, and netting of other currencies. They
 * also cover entry times, their sort order and the day labels for recorded times.
 */
package com.example.hisabledger.domain.ledger

import com.example.hisabledger.util.parseAmount
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LedgerBehaviorTest {

    @Test
    fun `deleting a section moves its contacts to the default, which itself cannot be deleted`() {
        // A contact with no section counts as being in the default one.
        assertEquals(DEFAULT_SECTION_ID, effectiveSectionId(null))
        // Only contacts in the deleted section move, a null section stays null, and deleting the
        // default moves nobody.
        assertEquals(DEFAULT_SECTION_ID, contactSectionAfterDelete(5L, deletedId = 5L))
        assertEquals(7L, contactSectionAfterDelete(7L, deletedId = 5L))
        assertNull(contactSectionAfterDelete(null, deletedId = 5L))
        assertEquals(5L, contactSectionAfterDelete(5L, deletedId = DEFAULT_SECTION_ID))
        // Deleting the default section has no effect at all, while deleting another one sends its
        // contacts to the default.
        assertNull(sectionDeleteEffect(DEFAULT_SECTION_ID))
        assertEquals(SectionDeleteEffect(DEFAULT_SECTION_ID), sectionDeleteEffect(5L))
    }

    @Test
    fun `typed amounts read thousands grouping, a decimal comma, Arabic digits and sums`() {
        // A comma followed by three digits is read as a thousands separator, while "100,50", with
        // two digits, is read as a decimal comma.
        assertEquals(1000.0, parseAmount("1,000")!!, 0.0)
        assertEquals(1000.5, parseAmount("1,000.50")!!, 0.0)
        assertEquals(100.5, parseAmount("100,50")!!, 0.0)
        // Arabic-Indic digits are read like ASCII ones and a plus sign sums the parts, 100 + 50 =
        // 150; blank input gives null.
        assertEquals(150.0, parseAmount("١٠٠+50")!!, 0.0)
        assertNull(parseAmount(" "))
    }

    @Test
    fun `balance side is taken after rounding to cents`() {
        // Halves round up, 0.125 to 0.13, and the side is decided on the rounded value, so 0.004
        // rounds to 0 and is settled.
        assertEquals(0.13, roundMoney(0.125), 0.0)
        assertEquals(BalanceSide.CREDIT, balanceSide(0.01))
        assertEquals(BalanceSide.DEBT, balanceSide(-0.01))
        assertEquals(BalanceSide.SETTLED, balanceSide(0.004))
    }

    @Test
    fun `any debt makes the contact a debtor, else any credit`() {
        // With no balances, or only ones that round to zero, the contact is settled; one negative
        // balance makes it a debt even next to a positive one.
        assertEquals(BalanceSide.SETTLED, contactSide(emptyList()))
        assertEquals(BalanceSide.SETTLED, contactSide(listOf(0.0, 0.001)))
        assertEquals(BalanceSide.CREDIT, contactSide(listOf(0.0, 5.0)))
        assertEquals(BalanceSide.DEBT, contactSide(listOf(50.0, -1.0)))
    }

    @Test
    fun `currency choices list common codes, then custom, then sorted data codes`() {
        // SAR, YER and USD come first, then custom codes (EUR, since SAR is already listed), then
        // data codes sorted (AED, GBP); codes are trimmed and uppercased, and duplicates and
        // blanks are dropped.
        assertEquals(
            listOf("SAR", "YER", "USD", "EUR", "AED", "GBP"),
            currencyChoices(dataCodes = listOf("gbp", "usd", "AED", " "), customCodes = listOf(" eur", "sar")),
        )
        // Hidden codes are trimmed and matched without case; when every code is hidden and there
        // is no data, SAR is still returned.
        assertEquals(listOf("YER", "AED"), currencyChoices(listOf("AED"), hiddenCodes = setOf("sar ", "USD")))
        assertEquals(listOf("SAR"), currencyChoices(emptyList(), hiddenCodes = setOf("SAR", "YER", "USD")))
    }

    @Test
    fun `display currency prefers the stored code, then YER or SAR in the data, then the first code`() {
        val choices = listOf("SAR", "YER", "USD")
        // A stored code is used when it is among the choices, even if the data lacks it; EUR is
        // not among them, so YER from the data is taken.
        assertEquals("USD", resolveDisplayCurrency(listOf("YER"), choices, " usd"))
        assertEquals("YER", resolveDisplayCurrency(listOf("SAR", "yer"), choices, "EUR"))
        // Without a usable stored code, YER or SAR found in the data wins over the first data
        // code; failing those, the first data code, trimmed, is used, as AED is here.
        assertEquals("SAR", resolveDisplayCurrency(listOf("USD", "SAR"), choices, null))
        assertEquals("AED", resolveDisplayCurrency(listOf(" aed", "USD"), choices, null))
        // With no data the first choice is used, uppercased, and with nothing at all the result is
        // YER.
        assertEquals("USD", resolveDisplayCurrency(emptyList(), listOf("usd"), ""))
        assertEquals("YER", resolveDisplayCurrency(emptyList(), emptyList(), null))
    }

    @Test
    fun `other currency nets merge spellings and drop the display currency and settled sums`() {
        // Spellings merge by trimmed uppercase code: USD sums to 5 + 2.5 = 7.5, EUR nets 5 − 5 = 0
        // and SAR's 0.004 counts as settled, so both of those drop, and YER drops as the display
        // currency.
        val nets = otherCurrencyNets(
            listOf("yer" to 100.0, " usd" to 5.0, "USD" to 2.5, "SAR" to 0.004, "EUR" to 5.0, "eur" to -5.0),
            displayCurrency = "YER",
        )
        assertEquals(listOf("USD" to 7.5), nets)
    }

    @Test
    fun `latest entry time ignores missing times`() {
        // Zero and negative times are skipped, so 300 is the latest; a lone 0 still gives 0, and
        // an empty list with count 0 gives null.
        assertEquals(300L, latestEntryAt(listOf(100L, 0L, 300L, -5L), 4))
        assertEquals(0L, latestEntryAt(listOf(0L), 1))
        assertNull(latestEntryAt(emptyList(), 0))
        // Negative times have no sort key, while 0 has one.
        assertNull(activitySortKey(-1L))
        assertEquals(0L, activitySortKey(0L))
    }

    @Test
    fun `recent entries sort newest first, timeless last, ties by name`() {
        // The two entries at 200 come first with the tie going d before e, then the one at 100,
        // then the entries without a time, ordered by name.
        val contacts = listOf("b" to null, "a" to null, "c" to 100L, "e" to 200L, "d" to 200L)
        val sorted = contacts.sortedWith { x, y -> compareByRecentEntry(x.first, x.second, y.first, y.second) }
        assertEquals(listOf("d", "e", "c", "a", "b"), sorted.map { it.first })
    }

    /**
     * Builds epoch millis for a day and time of the test month in the Asia/Aden zone, so the
     * labels do not depend on the machine's zone.
     */
    private fun aden(day: Int, hour: Int, minute: Int = 0) =
        ZonedDateTime.of(2024, 1, day, hour, minute, 0, 0, ZoneId.of("Asia/Aden")).toInstant().toEpochMilli()

    @Test
    fun `recorded time is labelled by Aden calendar days`() {
        // Now is ten minutes past midnight, and an entry from twenty minutes earlier already gets
        // the previous-day label, so labels follow calendar days rather than 24-hour spans.
        val now = aden(10, 0, 10)
        assertEquals("اليوم · 00:05", formatRecordedAt(aden(10, 0, 5), now))
        assertEquals("أمس · 23:50", activityTimeLabel(aden(9, 23, 50), now))
        // Two days back has its own label, three to six days back get a counted label, and seven
        // days back shows the numeric date as day/month/year with the time.
        assertEquals("منذ يومين · 12:00", formatRecordedAt(aden(8, 12), now))
        assertEquals("منذ 3 أيام · 12:00", formatRecordedAt(aden(7, 12), now))
        assertEquals("منذ 6 أيام · 12:00", formatRecordedAt(aden(4, 12), now))
        assertEquals("3/1/2024 · 12:00", formatRecordedAt(aden(3, 12), now))
        // A time of 0 counts as missing and gets NO_RECORDED_TIME.
        assertEquals(NO_RECORDED_TIME, activityTimeLabel(0L, now))
    }
}
