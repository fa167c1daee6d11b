/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.example.hisabledger.ui.products

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
