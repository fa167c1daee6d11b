/*
 * Shows an outlined button with the selected country's flag and dialing code; tapping it opens a
 * dialog listing a fixed set of countries. Picking a row passes that country to the caller's
 * callback and closes the dialog through CountrySelectAction, while dismissing the dialog closes
 * it without any callback. The picker keeps no selection of its own: the caller owns
 * selectedCountry and must pass the new value back in for the button to change.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Fixed list that the dialog shows in this order from top to bottom; each entry gives an Arabic
 * name, a dialing code with its leading plus sign, and a flag emoji.
 */
val countries = listOf(
    Country("اليمن", "+967", "🇾🇪"),
    Country("السعودية", "+966", "🇸🇦"),
    Country("الإمارات", "+971", "🇦🇪"),
    Country("مصر", "+20", "🇪🇬"),
    Country("الأردن", "+962", "🇯🇴"),
    Country("سوريا", "+963", "🇸🇾"),
    Country("لبنان", "+961", "🇱🇧"),
    Country("فلسطين", "+970", "🇵🇸"),
    Country("العراق", "+964", "🇮🇶"),
    Country("الكويت", "+965", "🇰🇼"),
    Country("عمان", "+968", "🇴🇲"),
    Country("قطر", "+974", "🇶🇦"),
    Country("البحرين", "+973", "🇧🇭"),
    Country("السودان", "+249", "🇸🇩"),
    Country("ليبيا", "+218", "🇱🇾"),
    Country("تونس", "+216", "🇹🇳"),
    Country("الجزائر", "+213", "🇩🇿"),
    Country("المغرب", "+212", "🇲🇦"),
    Country("تركيا", "+90", "🇹🇷"),
    Country("الولايات المتحدة", "+1", "🇺🇸"),
    Country("المملكة المتحدة", "+44", "🇬🇧")
)

@Composable
fun CountryCodePicker(
    selectedCountry: Country,
    onCountrySelected: (Country) -> Unit
) {
    // Open or closed state of the dialog; remember keeps it across recompositions, and it starts
    // false so the dialog begins closed.
    val showDialog = remember { mutableStateOf(false) }

    Box {
        // Tapping anywhere on the outlined surface only opens the dialog; the selection changes
        // only when a dialog row is chosen.
        Surface(
            onClick = { showDialog.value = true },
            modifier = Modifier
                .padding(top = 8.dp)
                .height(56.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            border = ButtonDefaults.outlinedButtonBorder(enabled = true)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The flag uses a larger text style than the code beside it.
                Text(
                    text = selectedCountry.flag,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = selectedCountry.code,
                    style = MaterialTheme.typography.bodyLarge
                )
                // A null contentDescription leaves the arrow decorative, so accessibility services
                // skip it.
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null
                )
            }
        }

        // The dialog is composed only while the flag is true, so clearing it from a dismiss or a
        // row tap removes it on the next recomposition.
        if (showDialog.value) {
            Dialog(onDismissRequest = { showDialog.value = false }) {
                // The card takes 70% of the available height, so a long list scrolls inside the
                // card instead of stretching the dialog.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.7f),
                    shape = MaterialTheme.shapes.large
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Each row reads, for example, "🇾🇪 اليمن (+967)"; every row builds its own
                        // action object that holds that row's country and the shared dialog flag.
                        items(countries) { country ->
                            Text(
                                text = "${country.flag} ${country.name} (${country.code})",
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                                    .clickable(
                                        onClick = CountrySelectAction(onCountrySelected, country, showDialog)
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}
