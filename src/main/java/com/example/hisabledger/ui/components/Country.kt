/*
 * One entry of the dialing-code picker: an Arabic name, a dialing code with its leading plus sign,
 * and a flag emoji. getCountries gives the picker's fixed list, in the order the dialog shows it.
 */
package com.example.hisabledger.ui.components

data class Country(
    val name: String,
    val code: String,
    val flag: String
)

fun getCountries(): List<Country> = countries
