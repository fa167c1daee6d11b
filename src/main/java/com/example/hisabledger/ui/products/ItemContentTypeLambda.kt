/*
 * Turns a per-item content-type function into a lookup by index over items; an out-of-range index
 * throws.
 */
package com.example.hisabledger.ui.products

private class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
