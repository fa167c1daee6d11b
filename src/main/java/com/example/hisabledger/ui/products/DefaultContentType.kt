/*
 * Content-type function that returns null for every item, so all items share one content type.
 */
package com.example.hisabledger.ui.products

private object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
