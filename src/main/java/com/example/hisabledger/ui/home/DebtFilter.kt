/*
 * Four filter constants with no fields, whose ordinals follow the declaration order.
 */
package com.example.hisabledger.ui.home

enum class DebtFilter { ALL, FOR_YOU, ON_YOU, SETTLED }
