/*
 * Checks at runtime whether the app's installed signing certificates match the expected release
 * fingerprint. verify reads the debuggable flag, gathers SHA-256 hashes through
 * readSigningCertificateSha256 and leaves the decision to SignatureIntegrityPolicy. Any exception
 * while reading yields an empty list, which never matches a configured hash.
 */
package com.example.hisabledger.domain.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RuntimeSignatureVerifier @Inject constructor() {
    fun verify(context: Context): Boolean {
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val actualHashes = readSigningCertificateSha256(context)
        return SignatureIntegrityPolicy.isSignatureValid(
            actualHashes = actualHashes,
            expectedReleaseHash = SignatureIntegrityPolicy.EXPECTED_RELEASE_SHA256,
            isDebugBuild = isDebug
        )
    }

    fun readSigningCertificateSha256(context: Context): List<String> {
        return try {
            val packageManager = context.packageManager
            // From API 28 signingInfo is used. With several signers the current signer set is
            // hashed, otherwise the whole rotation history, so any past certificate in it can
            // match.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = info.signingInfo ?: return emptyList()
                if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners
                else signingInfo.signingCertificateHistory
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            val digest = MessageDigest.getInstance("SHA-256")
            // One digest instance serves every signature because digest() resets it after each
            // call. Bytes print as uppercase hex without separators, so 0x0A, 0xFF gives 0AFF.
            signatures.orEmpty().map { signature ->
                digest.digest(signature.toByteArray()).joinToString(separator = "") { byte -> "%02X".format(byte) }
            }
        } catch (_: Exception) {
            // Signatures that cannot be read yield no hashes.
            emptyList()
        }
    }
}
