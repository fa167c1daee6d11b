/*
 * The home screen's display settings and refresh flag, as HomeScreenContent reads them: the layout
 * of the contact rows, their density, the theme and the order of the home sections.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.HomeSectionType

enum class HomeLayoutMode { LIST, CARDS }

enum class HomeDensity { COMFORTABLE, COMPACT }

data class HomeUiState(
    val layoutMode: HomeLayoutMode = HomeLayoutMode.LIST,
    val density: HomeDensity = HomeDensity.COMFORTABLE,
    val theme: Boolean = false,
    val tabOrder: List<HomeSectionType> = HomeSectionType.DEFAULT_ORDER,
    val isRefreshing: Boolean = false,
)
