/*
 * Renders the subscription screen: a header card, one card per plan tier showing its prices and
 * highlights, and a card that opens a code-redemption dialog. Plan configuration and the current
 * tier come from the view model's gate state, and redemption progress and result messages come
 * from its redeem state. Both are collected with lifecycle awareness, so the screen recomposes
 * when either changes. Subscribe buttons open a dialog of payment channels, each of which launches
 * a view intent for its URL. A submitted code goes to redeemCode, and the resulting message is
 * shown as a snackbar before it is consumed and the dialog closes.
 */
package com.example.hisabledger.ui.monetization

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.domain.monetization.PlanLimits
import com.example.hisabledger.domain.monetization.PlanTier
import java.util.Locale

/**
 * Screen entry point; the back arrow pops the given NavController, and the view model defaults to
 * the instance that hiltViewModel supplies for the current navigation owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaywallScreen(
    navController: NavController,
    viewModel: MonetizationViewModel = hiltViewModel()
) {
    val gateState by viewModel.gateState.collectAsStateWithLifecycle()
    val redeemState by viewModel.redeemState.collectAsStateWithLifecycle()

    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Computed once and kept for this composition, because remember has no keys, so recompositions
    // never re-read the locale. A language of "ar" selects the Arabic strings; any other language,
    // such as "en" or "fr", selects English.
    val isArabic = remember {
        Locale.getDefault().language == "ar"
    }

    // These flags and the typed code are held with plain remember, so they survive recomposition
    // but not a configuration change, unlike rememberSaveable.
    var showPaymentDialog by remember { mutableStateOf(false) }
    var showCodeDialog by remember { mutableStateOf(false) }
    var codeInput by remember { mutableStateOf("") }

    // Show snackbar on redeem result or error
    LaunchedEffect(redeemState.message) {
        // The effect restarts whenever the message changes, and a null message does nothing.
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // consumed and the dialog closed only afterwards. Any message, success or error, closes
        // the code dialog and clears the input.
        redeemState.message?.let { msg ->
            snackbarHostState.showSnackbar(msg)
            viewModel.consumeRedeemMessage()
            showCodeDialog = false
            codeInput = ""
        }
    }

    // ── Payment Dialog ────────────────────────────────────────────────────────
    if (showPaymentDialog) {
        // Channels are read from the view model each time the dialog composes, not cached on the
        // screen.
        val channels = viewModel.paymentChannels()
        // The instruction text follows the same language switch as the labels, and a blank value
        // hides the instruction Text.
        val instructions = if (isArabic) gateState.plansConfig.paymentLinks.instructionsAr
                           else gateState.plansConfig.paymentLinks.instructionsEn

        AlertDialog(
            onDismissRequest = { showPaymentDialog = false },
            title = {
                Text(
                    if (isArabic) "اختر طريقة الاشتراك" else "Choose Subscription Method",
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (instructions.isNotBlank()) {
                        Text(
                            instructions,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    channels.forEach { ch ->
                        Button(
                            onClick = {
                                showPaymentDialog = false
                                runCatching {
                                    // The dialog is closed before launching. runCatching swallows
                                    // any failure to start the activity, such as no installed app
                                    // able to handle the URL, so a bad channel leaves the user on
                                    // this screen with nothing shown.
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(ch.url))
                                    )
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            // A channel title falls back to the other language when blank. For
                            // example, Arabic with titleAr "" and titleEn "Card" shows "Card".
                            Text(
                                if (isArabic) ch.labelAr.ifBlank { ch.labelEn }
                                else ch.labelEn.ifBlank { ch.labelAr }
                            )
                        }
                    }
                }
            },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showPaymentDialog = false }) {
                    Text(if (isArabic) "إغلاق" else "Dismiss")
                }
            }
        )
    }

    // ── Code Redemption Dialog ────────────────────────────────────────────────
    if (showCodeDialog) {
        // Outside taps and back presses are ignored while a redemption is in flight. The Cancel
        // button is disabled in that state too, so the dialog stays open until the result arrives.
        AlertDialog(
            onDismissRequest = { if (!redeemState.isRedeeming) showCodeDialog = false },
            title = {
                Text(
                    if (isArabic) "تفعيل كود اشتراك" else "Redeem Activation Code",
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Input is uppercased on every change, so typing "plus-30" stores "PLUS-30".
                    // Kotlin's uppercase() uses the invariant locale, so the device language does
                    // not alter the letters.
                    OutlinedTextField(
                        value = codeInput,
                        onValueChange = { codeInput = it.uppercase() },
                        label = {
                            Text(if (isArabic) "الكود (مثال: PLUS-30)" else "Code (e.g. PLUS-30)")
                        },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = { viewModel.redeemCode(codeInput) },
                    enabled = codeInput.isNotBlank() && !redeemState.isRedeeming
                ) {
                    // While redeeming, a spinner replaces the label. The button is also disabled
                    // then, which blocks duplicate submissions of the same code.
                    if (redeemState.isRedeeming) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    } else {
                        Text(if (isArabic) "تفعيل" else "Redeem")
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showCodeDialog = false },
                    enabled = !redeemState.isRedeeming
                ) {
                    Text(if (isArabic) "إلغاء" else "Cancel")
                }
            }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isArabic) "الاشتراكات" else "Subscription Plans") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // A static header card explains the payment-then-code flow in the chosen language.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            if (isArabic) "اختر خطتك" else "Choose your plan",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            if (isArabic) "يمكنك الدفع بالإمارات، واستلام كود التفعيل عبر تيليجرام. تُفعَّل الخطة فورًا بعد إدخال الكود."
                            else "Pay via crypto (UAE), then get your activation code from Telegram. Your plan activates instantly once you enter the code.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            }

            // Emits one item per PlanTier in declaration order. Each item is keyed by tier.key,
            // and LazyColumn requires keys to be unique, so every tier's key must differ.
            PlanTier.entries.forEach { tier ->
                item(key = tier.key) {
                    // Every tier's subscribe action opens the same payment dialog; the tier itself
                    // is not passed along. The guard only sets the flag when it is not already
                    // set.
                    PlanTierCard(
                        tier = tier,
                        limits = gateState.plansConfig.limitsFor(tier),
                        isCurrent = gateState.effectivePlan == tier,
                        isArabic = isArabic,
                        onSubscribeClick = {
                            if (!showPaymentDialog) showPaymentDialog = true
                        }
                    )
                }
            }

            // "Have a code?" button
            item {
                // The redemption entry card always sits after the tier cards, whatever the current
                // plan is.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Text(
                            if (isArabic) "لديك كود تفعيل؟" else "Have an activation code?",
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Text(
                            if (isArabic) "أدخل الكود الذي حصلت عليه من التلجرام لتفعيل خطتك."
                            else "Enter the code you received from Telegram to activate your plan.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Button(
                            onClick = { showCodeDialog = true },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            Icon(Icons.Default.Redeem, contentDescription = null, modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(8.dp))
                            Text(if (isArabic) "تفعيل كود" else "Enter Code")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PlanTierCard(
    tier: PlanTier,
    limits: PlanLimits,
    isCurrent: Boolean,
    isArabic: Boolean,
    onSubscribeClick: () -> Unit
) {
    // A when used as an expression must be exhaustive, so adding a PlanTier value stops
    // compilation here until it gets a colour.
    val accentColor = when (tier) {
        PlanTier.FREE     -> Color(0xFF64748B)   // Blue-grey
        PlanTier.PLUS     -> Color(0xFF2563EB)   // Blue
        PlanTier.MERCHANT -> Color(0xFF7C3AED)   // Purple
    }
    // The current tier and PLUS get the thicker border. For example, a current FREE card draws 2dp
    // at alpha 0.85, while a non-current MERCHANT card draws 1dp at alpha 0.40.
    val borderWidth = if (isCurrent || tier == PlanTier.PLUS) 2.dp else 1.dp

    // Elevation is raised to 3dp only for PLUS, so it stands out even when it is not the user's
    // plan.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(borderWidth, accentColor.copy(alpha = if (isCurrent) 0.85f else 0.40f)),
        elevation = CardDefaults.cardElevation(defaultElevation = if (tier == PlanTier.PLUS) 3.dp else 1.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(
                        Icons.Default.WorkspacePremium,
                        contentDescription = null,
                        tint = accentColor
                    )
                    // Arabic labels keep the English tier name in parentheses, and the English
                    // labels are the bare tier names.
                    Text(
                        text = when (tier) {
                            PlanTier.FREE     -> if (isArabic) "المجانية (FREE)" else "FREE"
                            PlanTier.PLUS     -> if (isArabic) "بلس (PLUS)"      else "PLUS"
                            PlanTier.MERCHANT -> if (isArabic) "التاجر (MERCHANT)" else "MERCHANT"
                        },
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // The pill badge is tinted with the tier's accent colour at low alpha behind
                // full-strength text.
                if (isCurrent) {
                    Surface(
                        shape = RoundedCornerShape(50),
                        color = accentColor.copy(alpha = 0.14f)
                    ) {
                        Text(
                            text = if (isArabic) "خطتك الحالية" else "Current Plan",
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                            color = accentColor,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            // Pricing row
            if (limits.monthlyPriceLabel.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                // The monthly label comes first, and the yearly label is added only when it is
                // non-blank and different. For example, "5/mo" and "50/yr" give "5/mo  •  50/yr",
                // while equal labels show once. The row is skipped entirely when the monthly label
                // is blank, even if a yearly label exists.
                Text(
                    text = buildString {
                        append(limits.monthlyPriceLabel)
                        if (limits.yearlyPriceLabel.isNotBlank() && limits.yearlyPriceLabel != limits.monthlyPriceLabel) {
                            append("  •  ")
                            append(limits.yearlyPriceLabel)
                        }
                    },
                    color = accentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            Spacer(Modifier.height(10.dp))

            // Highlights are picked by language with no fallback, so an empty list for that
            // language shows no check rows.
            val highlights = if (isArabic) limits.highlightsAr else limits.highlightsEn
            highlights.forEach { line ->
                Row(
                    modifier = Modifier.padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = accentColor
                    )
                    Text(line, style = MaterialTheme.typography.bodySmall)
                }
            }

            // The subscribe button is hidden for FREE and for the user's current tier. For
            // example, a current PLUS user sees it only on the MERCHANT card.
            if (tier != PlanTier.FREE && !isCurrent) {
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = onSubscribeClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // This uses the enum constant name rather than the localized label above, so
                    // both languages show the English tier name here.
                    Text(if (isArabic) "اشترك في ${tier.name}" else "Subscribe — ${tier.name}")
                }
            }
        }
    }
}
