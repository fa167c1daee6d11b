/*
 * Turns a per-item key function into a lookup by index; an index outside items throws.
 */
package com.example.hisabledger.ui.products

private class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
