/*
 * Models the three outcomes of a barcode lookup as a sealed hierarchy, so a when over it is
 * exhaustive, and gives every outcome a barcode property.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.data.remote.BarcodeProductInfo
import com.example.hisabledger.domain.model.Product

/**
 * Result of looking up a barcode.
 *
 *  • [Found]    → remote product info is available for the barcode.
 *  • [Existing] → a local product already has this barcode.
 *  • [NotFound] → no product info is known for the barcode.
 */
sealed class BarcodeLookupResult {
    /**
     * Found and Existing derive this from their payload, while NotFound stores it directly.
     */
    abstract val barcode: String

    /** Remote product info found for the barcode. */
    data class Found(val info: BarcodeProductInfo) : BarcodeLookupResult() {
        override val barcode: String get() = info.barcode
    }

    /** A local product already owns this barcode. */
    data class Existing(val product: Product) : BarcodeLookupResult() {
        /**
         * A product with a null barcode yields an empty string here.
         */
        override val barcode: String get() = product.barcode ?: ""
    }

    /** No product info found for the barcode. */
    data class NotFound(override val barcode: String) : BarcodeLookupResult()
}
