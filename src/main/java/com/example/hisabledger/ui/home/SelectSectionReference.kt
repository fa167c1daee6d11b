/*
 * Wraps HomeViewModel.onSelectSection as a plain function object that takes a section id.
 */
package com.example.hisabledger.ui.home

internal class SelectSectionReference(
    private val viewModel: HomeViewModel,
) : Function1<Long, Unit> {
    override fun invoke(sectionId: Long) {
        viewModel.onSelectSection(sectionId)
    }
}
