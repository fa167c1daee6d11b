/*
 * Shows a section picker inside an exposed dropdown menu box. A read-only outlined field shows the
 * selected section's name, and the menu lists every section. The class reads externally owned
 * state and writes only expanded, setting it false on dismiss or after a pick.
 */
package com.example.hisabledger.ui.addeditcontact

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Section

@OptIn(ExperimentalMaterial3Api::class)
internal class SectionDropdownBoxContent(
    private val sections: State<List<Section>>,
    private val selectedSectionId: State<Long?>,
    private val expanded: MutableState<Boolean>,
    private val viewModel: AddEditContactViewModel
) {
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // Looks up the section by id. A null id or no matching section leaves the field empty
        // instead of failing.
        val selectedName = sections.value
            .firstOrNull { it.id == selectedSectionId.value }
            ?.name
            .orEmpty()

        val shape = RoundedCornerShape(14.dp)
        OutlinedTextField(
            value = selectedName,
            onValueChange = {},
            readOnly = true,
            leadingIcon = { Icon(Icons.Default.GridView, contentDescription = null) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            label = { Text(stringResource(R.string.section_dropdown_select)) },
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(MenuAnchorType.PrimaryNotEditable),
            shape = shape
        )
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            sections.value.forEach { section ->
                val selectSection = remember(viewModel, section) {
                    {
                        viewModel.onSectionSelected(section.id)
                        // Collapses the menu once the selection has been reported.
                        expanded.value = false
                    }
                }
                DropdownMenuItem(
                    text = { Text(text = section.name) },
                    onClick = selectSection
                )
            }
        }
    }

}
