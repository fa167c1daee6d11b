/*
 * The feature feedback screen: a form to send a suggestion or a bug report, then the list of
 * everyone's public suggestions, each a card that can be voted on. The view model's messages show
 * as snackbars.
 */
package com.example.hisabledger.ui.feedback

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.monetization.FeedbackStatus
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.AppVersion

/**
 * The form fields (type, text, anonymous) are local remembered state, and only the submit button
 * hands them to the view model. The suggestion list, messages and submitting flag flow back from
 * the view model. Each card gets the shared preview state, so tapping an image on any card opens
 * the one dialog drawn at the top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeatureFeedbackScreen(navController: NavController, viewModel: FeatureFeedbackViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val suggestions by viewModel.suggestions.collectAsState()
    val message by viewModel.message.collectAsState()
    val isSubmitting by viewModel.isSubmitting.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Shared with every card through FeatureSuggestionCardContent. Setting a bitmap opens the
    // preview dialog, and setting null closes it.
    val previewDialogImage = remember { mutableStateOf<ImageBitmap?>(null) }
    var text by remember { mutableStateOf("") }
    // Holds either "feature" or "bug". The same "bug" string is compared against item.type when
    // the list cards are built.
    var type by remember { mutableStateOf("feature") }
    var anonymous by remember { mutableStateOf(false) }
    val anonymousLabel = stringResource(R.string.feedback_anonymous_label)

    // Keyed on the message, so a new message reruns the effect. consumeMessage is called only
    // after showSnackbar returns, that is, once the snackbar is dismissed.
    LaunchedEffect(message) {
        message?.let { snackbarHostState.showSnackbar(it); viewModel.consumeMessage() }
    }
    // Drawn outside the Scaffold whenever a preview bitmap is set.
    previewDialogImage.value?.let { bitmap ->
        AlertDialog(
            onDismissRequest = { previewDialogImage.value = null },
            text = { Image(bitmap, contentDescription = null, modifier = Modifier.fillMaxWidth()) },
            confirmButton = { TextButton({ previewDialogImage.value = null }) { Text("OK") } }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.feedback_screen_title)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The arguments are positional: selected, onClick, label. Each chip just sets
                    // type.
                    FilterChip(type == "feature", { type = "feature" }, { Text(stringResource(R.string.feedback_type_feature)) })
                    FilterChip(type == "bug", { type = "bug" }, { Text(stringResource(R.string.feedback_type_bug)) })
                }
            }
            item {
                // The hint switches with the chosen type.
                OutlinedTextField(
                    text, { text = it }, Modifier.fillMaxWidth(), minLines = 3,
                    label = { Text(stringResource(if (type == "bug") R.string.feedback_input_hint_bug else R.string.feedback_input_hint_feature)) }
                )
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.feedback_hide_name_title), Modifier.weight(1f))
                    Switch(anonymous, { anonymous = it })
                }
            }
            // The fifth argument is always null. The trailing lambda empties the text field when
            // the view model calls it. The button is disabled while isSubmitting is true, which
            // blocks double taps during a send.
            item {
                Button(
                    { viewModel.submit(text, AppVersion.from(context).versionName, type, anonymous, null) { text = "" } },
                    Modifier.fillMaxWidth(), enabled = !isSubmitting
                ) { Text(stringResource(R.string.feedback_send_button)) }
            }
            item { Text(stringResource(R.string.feedback_list_header)) }
            // Keyed by suggestion id, so each card keeps its remembered bitmap when the list
            // changes.
            items(suggestions, key = { it.id }) { item ->
                val bitmap = remember(item.imageBase64) {
                    item.imageBase64?.let { b64 ->
                        runCatching { Base64.decode(b64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }.asImageBitmap() }.getOrNull()
                    }
                }
                // Each status gets a fixed colour. The when has no else branch, so a new
                // FeedbackStatus needs a colour here.
                val statusColor = when (item.status) {
                    FeedbackStatus.NEW -> Color(0xFF64748B)
                    FeedbackStatus.IN_PROGRESS -> Color(0xFF2563EB)
                    FeedbackStatus.DONE -> Color(0xFF16A34A)
                }
                // Anonymous public items show the localized anonymous label in place of the
                // author's name. voted is true when the current user's uid is in the item's
                // voters.
                val content = FeatureSuggestionCardContent(
                        item = item,
                        itemBitmap = bitmap,
                        displayAuthor = if (item.isAnonymousPublic) anonymousLabel else item.authorName,
                        voted = viewModel.currentUid in item.voterUids,
                        viewModel = viewModel,
                        statusColor = statusColor,
                        isBug = item.type == "bug",
                        statusLabel = item.status.key,
                        previewDialogImage = previewDialogImage
                    )
                // FeatureSuggestionCardContent returns a function that takes the Card's column
                // scope, and it is invoked here with that scope.
                Card(Modifier.fillMaxWidth()) { content(this) }
            }
        }
    }
}
