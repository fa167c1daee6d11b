/*
 * Home's PROJECTS section (HomeSectionType.PROJECTS): the link to the projects list.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.HomeSectionType

@Composable
fun HomeProjectsSection(navController: NavController) {
    // The section's key string is used directly as the navigation route, so it must match a
    // destination in the nav graph, or navigate fails.
    TextButton(onClick = { navController.navigate(HomeSectionType.PROJECTS.key) }) {
        Text(stringResource(R.string.home_section_projects))
    }
}
