/*
 * Maps a list index to a key by applying the selector to that item.
 */
package com.example.hisabledger.ui.feedback

private class FeatureSuggestionItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
