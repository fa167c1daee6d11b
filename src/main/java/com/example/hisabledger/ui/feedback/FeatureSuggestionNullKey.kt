/*
 * Key selector that returns null for every item, whatever it receives.
 */
package com.example.hisabledger.ui.feedback

private object FeatureSuggestionNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
