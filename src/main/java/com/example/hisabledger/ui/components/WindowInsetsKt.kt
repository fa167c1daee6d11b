/*
 * Compose Modifier shortcuts that pad content clear of the navigation bar; safeBottomPadding also
 * pads clear of the keyboard.
 */
@file:JvmName("WindowInsetsKt")

package com.example.hisabledger.ui.components

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

fun Modifier.safeBottomPadding(): Modifier = navigationBarsPadding().imePadding()

fun Modifier.safeNavBarPadding(): Modifier = navigationBarsPadding()
