/*
 * Features whose access and usage caps are gated by the user's plan.
 */
package com.example.hisabledger.domain.monetization

enum class Feature {
    CONTACTS,
    PROJECTS,
    PRODUCTS,
    MONTHLY_SALES,
    SYNC_DEVICES,
    CLOUD_SYNC,
    CLOUD_BACKUP,
    PDF_EXPORT,
    ADVANCED_ANALYTICS,
    AD_FREE
}
