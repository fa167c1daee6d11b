/*
 * Turns a per-item content-type function into an index lookup over items. The index must be in
 * range.
 */
package com.example.hisabledger.ui.products

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
