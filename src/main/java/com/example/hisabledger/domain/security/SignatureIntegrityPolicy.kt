/*
 * Decides validity from plain strings. The configured fingerprint and each actual hash both pass
 * through normalizeHash, and one matching hash is enough.
 */
package com.example.hisabledger.domain.security

/**
 * Anti-repackaging policy: compares the installed signing certificate hashes with the expected release hash.
 *
 * Debug is allowed when no release hash is configured.
 */
object SignatureIntegrityPolicy {

    /**
     * Public SHA-256 certificate fingerprint of the signing key, with ":" removed if desired.
     */
    const val EXPECTED_RELEASE_SHA256: String = ""

    /**
     * Removes colons and spaces, trims and uppercases, so 'ab:cd' and 'AB CD' both become 'ABCD'.
     * A null input becomes an empty string.
     */
    fun normalizeHash(raw: String?): String {
        return (raw ?: "")
            .replace(":", "")
            .replace(" ", "")
            .trim()
            .uppercase()
    }

    fun isSignatureValid(
        actualHashes: Collection<String>,
        expectedReleaseHash: String = EXPECTED_RELEASE_SHA256,
        isDebugBuild: Boolean
    ): Boolean {
        val expected = normalizeHash(expectedReleaseHash)

        if (isDebugBuild && expected.isEmpty()) return true

        // No configured hash outside debug: nothing can match.
        if (expected.isEmpty()) return false

        return actualHashes.any { normalizeHash(it) == expected }
    }
}
