/*
 * The top of a contact's ledger: the contact's name, phone and section, the balance in the
 * selected currency with the side it falls on, the currency switch, the balances in the other
 * currencies and the settle button. Screenshot mode hides the controls and keeps the figures.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.ledger.BalanceSide
import com.example.hisabledger.domain.ledger.sideLabel
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.util.formatAmount
import kotlin.math.abs

/**
 * Holds no state of its own. A currency chip tap goes back through onCurrencySelected and a settle
 * tap through onSettleBalanceClick, so the caller owns both the selected currency and the dialog.
 */
@Composable
internal fun ContactHeaderSection(
    contact: Contact?,
    sectionName: String?,
    currentBalance: Double,
    balanceSide: BalanceSide,
    otherBalances: List<Pair<String, Double>>,
    selectedCurrency: String,
    supportedCurrencies: List<String>,
    onCurrencySelected: (String) -> Unit,
    onSettleBalanceClick: () -> Unit,
    isScreenshotMode: Boolean,
) {
    Card(Modifier.fillMaxWidth().padding(12.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(contact?.name.orEmpty(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // The phone row is skipped when the contact is null or its phone is null or blank.
            if (!contact?.phone.isNullOrBlank()) Text(contact?.phone.orEmpty())
            // The section line appears only when a section name is given.
            if (sectionName != null) Text("${stringResource(R.string.section)}: $sectionName")
            // The amount is shown as an absolute value, and the sign is carried by the side label
            // instead. Example: -20.0 prints as the formatted 20 plus the label for the
            // balanceSide parameter. The side comes from the caller and is not computed here.
            Text(
                "${stringResource(R.string.balance)}: ${abs(currentBalance).formatAmount()} $selectedCurrency ${sideLabel(balanceSide)}",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // Currency chips appear only when there is a real choice (more than one currency) and
            // not in screenshot mode.
            if (!isScreenshotMode && supportedCurrencies.size > 1) {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    supportedCurrencies.forEach { code ->
                        FilterChip(
                            selected = code == selectedCurrency,
                            onClick = { onCurrencySelected(code) },
                            label = { Text(code) }
                        )
                    }
                }
            }
            // Each other currency gets its side from its own amount. The call is fully qualified
            // because the balanceSide parameter hides the function of the same name inside this
            // composable.
            otherBalances.forEach { (code, amount) ->
                Text(
                    "${abs(amount).formatAmount()} $code ${sideLabel(com.example.hisabledger.domain.ledger.balanceSide(amount))}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The settle button is hidden in screenshot mode and when the selected currency is
            // already settled.
            if (!isScreenshotMode && balanceSide != BalanceSide.SETTLED) {
                Button(onClick = onSettleBalanceClick) { Text("تصفية الحساب") }
            }
        }
    }
}
