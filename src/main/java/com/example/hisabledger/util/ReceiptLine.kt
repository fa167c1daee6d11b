/*
 * Receipt line variants form a sealed hierarchy, so an exhaustive when over them needs no else
 * branch.
 */
package com.example.hisabledger.util

/**
 * The kinds of lines a receipt is made of.
 */
sealed class ReceiptLine {
    data class Center(val text: String, val small: Boolean = false) : ReceiptLine()
    data class Pair(val label: String, val value: String, val bold: Boolean = false) : ReceiptLine()
    data class Item(val name: String, val detail: String, val total: String) : ReceiptLine()
    /**
     * Divider and Space carry no data, so each is a single shared object.
     */
    object Divider : ReceiptLine()
    object Space : ReceiptLine()
    data class Title(val text: String) : ReceiptLine()
}
