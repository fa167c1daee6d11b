/*
 * Tests the monetization rules as pure functions. They cover kill-switch and ban order, per-plan
 * limits and feature gates, fallback to FREE on plan expiry or a bad signature, and fallback in
 * the remote plan config. They also cover key parsing, internal ad selection and the
 * signature-hash policy. Limits use -1 for unlimited and 0 for disabled, and isEnabled and
 * checkLimit are checked against the values limitFor returns from the RemotePlansConfig defaults.
 */
package com.example.hisabledger.domain.monetization

import com.example.hisabledger.domain.monetization.AdSelector.selectAd
import com.example.hisabledger.domain.monetization.AppBlockState.AccountBanned
import com.example.hisabledger.domain.monetization.AppBlockState.Allowed
import com.example.hisabledger.domain.monetization.AppBlockState.DeviceBanned
import com.example.hisabledger.domain.monetization.AppBlockState.VersionBlocked
import com.example.hisabledger.domain.monetization.FeatureGateEvaluator.checkLimit
import com.example.hisabledger.domain.monetization.FeatureGateEvaluator.isEnabled
import com.example.hisabledger.domain.monetization.FeatureGateEvaluator.limitFor
import com.example.hisabledger.domain.monetization.KillSwitchEvaluator.evaluate
import com.example.hisabledger.domain.monetization.LimitCheckResult.LimitReached
import com.example.hisabledger.domain.security.SignatureIntegrityPolicy.isSignatureValid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MonetizationRulesTest {

    /**
     * Blocks build 42 by listing it, with no minimum version.
     */
    private val blocks42 = KillSwitchConfig(blockedVersionCodes = listOf(42L), blockMessage = "old", downloadUrl = "u")

    @Test
    fun `account ban comes first, then device ban, then the version block`() {
        val dev = BanStatus(true, "dev")
        // An account ban wins over a device ban, which wins over the version block, and each
        // result carries its own reason.
        assertEquals(AccountBanned("acc"), evaluate(42, blocks42, BanStatus(true, "acc"), dev))
        assertEquals(DeviceBanned("dev"), evaluate(42, blocks42, deviceBan = dev))
        assertEquals(VersionBlocked("old", "u"), evaluate(42, blocks42))
        assertEquals(Allowed, evaluate(43, blocks42)) // a minimum of 0 is no minimum
        // A null config blocks nothing.
        assertEquals(Allowed, evaluate(42, null))
    }

    @Test
    fun `blank ban reasons fall back to a default text`() {
        // A blank or missing reason is replaced by a non-blank default.
        assertTrue((evaluate(1, null, userBan = BanStatus(true, " ")) as AccountBanned).reason.isNotBlank())
        assertTrue((evaluate(1, null, deviceBan = BanStatus(true)) as DeviceBanned).reason.isNotBlank())
    }

    @Test
    fun `minimum version blocks below it only`() {
        val min40 = KillSwitchConfig(minRequiredVersionCode = 40, blockMessage = " ", downloadUrl = "")
        val blocked = evaluate(39, min40) as VersionBlocked // blank text and link use defaults
        assertTrue(blocked.message.isNotBlank() && blocked.downloadUrl == DEFAULT_RABIEMOD_DOWNLOAD_URL)
        // The minimum itself is allowed: only builds below 40 are blocked.
        assertEquals(Allowed, evaluate(40, min40))
    }

    private val config = RemotePlansConfig()
    /**
     * Builds an entitlement of the given tier, with no expiry by default.
     */
    private fun plan(tier: PlanTier, expiresAt: Long? = null) = UserEntitlement(plan = tier, expiresAt = expiresAt)

    @Test
    fun `default limits per plan, with flags folded into -1 and 0`() {
        // in Feature order: CONTACTS, PROJECTS, PRODUCTS, MONTHLY_SALES, SYNC_DEVICES,
        // CLOUD_SYNC, CLOUD_BACKUP, PDF_EXPORT, ADVANCED_ANALYTICS, AD_FREE
        val expected = mapOf(
            PlanTier.FREE to listOf(100, 3, 50, 150, 1, -1, 3, -1, 0, 0),
            PlanTier.PLUS to listOf(-1, -1, 300, 1000, 2, -1, -1, -1, 0, -1),
            PlanTier.MERCHANT to listOf(-1, -1, -1, -1, 5, -1, -1, -1, -1, -1),
        )
        // tier.name is the assertion message, so a failure names the plan whose row differs.
        expected.forEach { (tier, limits) -> assertEquals(tier.name, limits, Feature.entries.map { limitFor(it, plan(tier), config) }) }
    }

    @Test
    fun `a feature is enabled exactly when its limit is not 0`() {
        // A FREE plan with every count at 0 and both flags off shows that the rule holds for
        // custom limits, not only the defaults.
        val allOff = PlanLimits(0, 0, 0, 0, 0, 0, cloudSyncEnabled = false, pdfExportEnabled = false, adsEnabled = true)
        for (cfg in listOf(config, RemotePlansConfig(plans = mapOf(PlanTier.FREE to allOff))))
            for (tier in PlanTier.entries) for (f in Feature.entries)
                assertEquals("$tier $f", limitFor(f, plan(tier), cfg) != 0, isEnabled(f, plan(tier), cfg))
    }

    @Test
    fun `the CONTACTS limit blocks at the cap, unlimited never blocks`() {
        // Usage at the cap is blocked: FREE allows 99 contacts and refuses at 100, while PLUS has
        // -1 and never refuses.
        fun check(usage: Int, tier: PlanTier) = checkLimit(Feature.CONTACTS, usage, plan(tier), config)
        assertEquals(LimitCheckResult.Allowed, check(99, PlanTier.FREE))
        assertEquals(LimitReached(Feature.CONTACTS, 100, 100, PlanTier.FREE), check(100, PlanTier.FREE))
        assertEquals(LimitCheckResult.Allowed, check(1_000_000, PlanTier.PLUS))
    }

    @Test
    fun `an expired plan or an invalid signature falls back to FREE`() {
        // Expiry takes effect at equality: at 999 the PLUS cap of 300 allows 50 products, and at
        // 1000 the plan falls to FREE, whose cap of 50 is reached.
        val plus = plan(PlanTier.PLUS, expiresAt = 1000L)
        val reachedOnFree = LimitReached(Feature.PRODUCTS, 50, 50, PlanTier.FREE)
        assertEquals(LimitCheckResult.Allowed, checkLimit(Feature.PRODUCTS, 50, plus, config, now = 999))
        assertEquals(reachedOnFree, checkLimit(Feature.PRODUCTS, 50, plus, config, now = 1000))
        // An invalid signature drops the plan to FREE even before expiry.
        assertEquals(reachedOnFree, checkLimit(Feature.PRODUCTS, 50, plus, config, signatureValid = false, now = 999))
        // a zero or missing expiry is lifetime
        assertEquals(PlanTier.PLUS, plan(PlanTier.PLUS, 0L).effectivePlan(now = Long.MAX_VALUE))
        assertEquals(PlanTier.PLUS, plan(PlanTier.PLUS, null).effectivePlan(now = Long.MAX_VALUE))
    }

    @Test
    fun `a partial plans map falls back to the default entry per tier`() {
        // Only FREE is overridden; PLUS still uses its default cap of 300 products.
        val custom = PlanLimits(7, 0, 0, 0, 0, 0)
        val partial = RemotePlansConfig(plans = mapOf(PlanTier.FREE to custom))
        assertEquals(custom, partial.limitsFor(PlanTier.FREE))
        assertEquals(300, partial.limitsFor(PlanTier.PLUS).maxProducts)
    }

    @Test
    fun `stored keys parse ignoring case and spaces, unknown ones fall back`() {
        // Keys are trimmed and matched without case; an unknown plan key gives FREE and a null
        // placement gives ALL.
        assertEquals(PlanTier.MERCHANT, PlanTier.fromKey(" merchant "))
        assertEquals(PlanTier.FREE, PlanTier.fromKey("gold"))
        assertEquals(AdPlacement.HOME_CARD, AdPlacement.fromKey("HOME_CARD "))
        assertEquals(AdPlacement.ALL, AdPlacement.fromKey(null))
    }

    private val now = 10_000L

    @Test
    fun `ad-free users get no ad`() {
        // An ad-free user gets null whatever ads exist.
        assertNull(selectAd(listOf(InternalAd(id = "a", title = "A")), AdPlacement.HOME_CARD, isAdFree = true, now = now))
    }

    @Test
    fun `ineligible ads are skipped however high their priority`() {
        // Every copy keeps priority 9, so only eligibility can explain why the priority-1 ad wins.
        val hi = InternalAd(id = "x", title = "X", priority = 9)
        val ads = listOf(
            hi.copy(id = "inactive", active = false), hi.copy(id = " "), hi.copy(id = "untitled", title = ""),
            hi.copy(id = "elsewhere", placement = AdPlacement.HOME_CARD), hi.copy(id = "future", startAt = now + 1),
            hi.copy(id = "ended", endAt = now - 1), hi.copy(id = "capped", maxImpressions = 3),
            InternalAd(id = "ok", title = "OK", priority = 1, startAt = now, endAt = now, placement = AdPlacement.ALL),
        )
        // The active window includes both ends, since startAt and endAt equal to now still pass;
        // ALL matches any placement; and an ad already seen as many times as its cap is skipped.
        assertEquals("ok", selectAd(ads, AdPlacement.REPORTS_BANNER, false, now, mapOf("capped" to 3))?.id)
    }

    @Test
    fun `ranking is priority, then fewer local impressions, then id`() {
        val ads = listOf(
            InternalAd(id = "low", title = "t", priority = 1), InternalAd(id = "seen", title = "t", priority = 5),
            InternalAd(id = "b", title = "t", priority = 5, maxImpressions = 2),
            InternalAd(id = "a", title = "t", priority = 5, maxImpressions = 0), // 0 = no cap
        )
        fun pick(seen: Map<String, Int>) = selectAd(ads, AdPlacement.HOME_CARD, false, now, seen)?.id
        // Among the priority-5 ads, a and b both have one impression and a wins on id; once a has
        // 100, b with one wins.
        assertEquals("a", pick(mapOf("seen" to 4, "a" to 1, "b" to 1)))
        assertEquals("b", pick(mapOf("seen" to 4, "a" to 100, "b" to 1)))
    }

    @Test
    fun `a release build needs a hash matching the configured one`() {
        // Colons, spaces and case are ignored, and one matching hash in the list is enough.
        val expected = "ab:cd ef"
        assertTrue(isSignatureValid(listOf("0000", "ABCDEF"), expected, isDebugBuild = false))
        assertFalse(isSignatureValid(listOf("ABCDE0"), expected, isDebugBuild = false))
        // a configured hash is enforced on debug builds too
        assertFalse(isSignatureValid(listOf("ABCDE0"), expected, isDebugBuild = true))
    }

    @Test
    fun `without a configured hash only a debug build passes`() {
        // With no configured hash a release build fails whatever hashes it has, and a debug build
        // passes even with none.
        assertFalse(isSignatureValid(listOf("", "ABCD"), isDebugBuild = false))
        assertTrue(isSignatureValid(emptyList(), isDebugBuild = true))
    }
}
