package com.example.hisabledger.ui.products

import androidx.compose.ui.graphics.Color

/** A colour-coded status label: its text plus background, border and text colours. */
private data class QuadStatus(
    val text: String,
    val bg: Color,
    val border: Color,
    val textColor: Color,
)
