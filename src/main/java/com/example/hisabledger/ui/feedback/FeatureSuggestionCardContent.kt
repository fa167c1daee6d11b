/*
 * Renders one feedback entry as a card body: a header row with a status pill, a bug-or-feature
 * pill and a vote chip, then the entry text, an optional cropped image, and an author and version
 * footer. All shown data arrives precomputed through the constructor. Its only outward effects are
 * voting through the view model and writing a tapped bitmap into caller-owned state that drives a
 * preview dialog.
 */
package com.example.hisabledger.ui.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.hisabledger.R
import com.example.hisabledger.domain.monetization.FeatureSuggestion

/**
 * Implements the composable ColumnScope lambda type so an instance can be passed as card content;
 * every value is fixed at construction, so the count and selected state change on screen only when
 * the caller supplies a new item or voted flag.
 */
internal class FeatureSuggestionCardContent(
    private val item: FeatureSuggestion,
    private val itemBitmap: ImageBitmap?,
    private val displayAuthor: String,
    private val voted: Boolean,
    private val viewModel: FeatureFeedbackViewModel,
    private val statusColor: Color,
    private val isBug: Boolean,
    private val statusLabel: String,
    private val previewDialogImage: MutableState<ImageBitmap?>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * The scope comes in as the lambda's first argument, and apply makes it the receiver for the
     * body.
     */
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        cardScope.apply {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // RoundedCornerShape(50) is a percentage, giving fully rounded ends; the
                        // background is statusColor at 14% alpha, so the tint always matches the
                        // label colour.
                        Surface(
                            shape = RoundedCornerShape(50),
                            color = statusColor.copy(alpha = 0.14f)
                        ) {
                            Text(
                                text = statusLabel,
                                color = statusColor,
                                style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            )
                        }
                        // Kind pill: red for bug reports, purple for feature ideas
                        Surface(
                            shape = RoundedCornerShape(50),
                            color = Color(if (isBug) 0xFFDC2626 else 0xFF7C3AED).copy(alpha = 0.12f)
                        ) {
                            Text(
                                text = if (isBug) "BUG" else "FEATURE",
                                color = Color(if (isBug) 0xFFDC2626 else 0xFF7C3AED),
                                fontWeight = FontWeight.Bold,
                                style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            )
                        }
                    }
                    // Keying on viewModel and item keeps the same onClick instance across
                    // recompositions and replaces it when either changes, so a click always votes
                    // for the item currently shown.
                    val vote = remember(viewModel, item) { { viewModel.toggleVote(item.id) } }
                    // The label joins the count and the resource string with a space, e.g. 12
                    // votes show as 12 followed by the localized vote word; selected follows
                    // voted, not the count.
                    FilterChip(
                        selected = voted,
                        onClick = vote,
                        label = {
                            Text(
                                "${item.votesCount} ${stringResource(R.string.feature_vote)}"
                            )
                        },
                        leadingIcon = {
                            Icon(
                                Icons.Filled.Favorite,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                            )
                        },
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = item.text, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
                // A null bitmap skips the whole block, so an entry without an attachment goes
                // straight from its text to the footer spacer.
                if (itemBitmap != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    val attachedLabel = stringResource(R.string.feedback_attached_image_label)
                    // Tapping stores this bitmap in the shared state, whose holder shows it as the
                    // preview; nothing in this card sets it back to null.
                    val preview = remember(itemBitmap) { { previewDialogImage.value = itemBitmap } }
                    // Crop fills the fixed 140 dp height at full width by trimming overflow, and
                    // clip comes before clickable so the click ripple keeps the rounded corners.
                    Image(
                        bitmap = itemBitmap,
                        contentDescription = attachedLabel,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = preview),
                        contentScale = ContentScale.Crop,
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                // Footer joins author and version with a bullet, e.g. author Guest and appVersion
                // 2.3 give Guest • v2.3.
                Text(
                    text = "$displayAuthor • v${item.appVersion}",
                    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
