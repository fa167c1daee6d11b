/*
 * One entry of the country list that the phone-number fields offer: its name, its dialing code
 * with the leading plus sign, and its flag emoji.
 */
package com.example.hisabledger.ui.components

data class Country(
    val name: String,
    val code: String,
    val flag: String
)
