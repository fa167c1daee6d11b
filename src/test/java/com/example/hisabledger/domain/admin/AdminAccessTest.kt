/*
 * Checks that AdminAccess.isAdminEmail trims and lowercases an address before comparing it with
 * the allowlist, and that it rejects blank and null input.
 */
package com.example.hisabledger.domain.admin

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdminAccessTest {
    @Test
    fun `an allowlisted email is admin after trimming and lowercasing, anything else is not`() {
        assertTrue(AdminAccess.isAdminEmail("  First.Admin@MAIL.example "))
        assertTrue(AdminAccess.isAdminEmail(AdminAccess.PRIMARY_EMAIL))
        assertFalse(AdminAccess.isAdminEmail("someone@mail.example"))
        assertFalse(AdminAccess.isAdminEmail("   "))
        assertFalse(AdminAccess.isAdminEmail(null))
    }
}
