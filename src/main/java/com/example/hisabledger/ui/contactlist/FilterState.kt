/*
 * Balance filter choices that the contact list combines with search text.
 */
package com.example.hisabledger.ui.contactlist

enum class FilterState {
    ALL, YOU_GET, YOU_OWE
}
