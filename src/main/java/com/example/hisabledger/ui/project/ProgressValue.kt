/*
 * Wraps a fixed Float as a function that always returns it.
 */
package com.example.hisabledger.ui.project

internal class ProgressValue(
    private val progress: Float,
) : () -> Float {

    override fun invoke(): Float = progress
}
