package com.example.hisabledger.domain.monetization

/**
 * Fallback download link used when a version-block config leaves its URL blank.
 */
const val DEFAULT_RABIEMOD_DOWNLOAD_URL = "https://downloads.example/dl/hisabledger/hisabledger-latest.apk"
