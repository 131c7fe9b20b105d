/*
 * Renders a report-review sheet: a bold title, then a scrollable list with one button per
 * ReviewReportReason entry, each followed by a divider. The class holds a MutableState of the
 * chosen reason passed in by its creator. Tapping a row runs a ReviewsSheetDismissAction, which
 * first writes that row's reason into the shared state and then calls onDismiss if one was given.
 * The creator sees the pick through the shared state.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import app.delivery.ReviewReportReason
import app.ui.common.KVDivider as Divider
import app.ui.common.KVButton as ListItemButton
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Writes to reason go through the shared MutableState, so composables reading it recompose with
 * the new pick.
 */
internal class ReviewsReportSheetContent(private val reason: MutableState<ReviewReportReason>) {

    @Composable
    fun ReportSheetContent(modifier: Modifier, onDismiss: (() -> Unit)?) {
        Column(modifier = modifier) {
            Text(
                text = stringResource(R.string.str_report_review),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ColorPalette.primaryText(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp
            )
            // Only the reason list scrolls; the title stays above it. The scroll state is
            // remembered, so it resets when this content leaves composition.
            Column(modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
            ) {
                ReviewReportReason.entries.forEach { reason ->
                    ListItemButton(
                        text = stringResource(reason.getDisplayTextResource()),
                        textStyle = TextStyle(color = ColorPalette.primaryText(), fontSize = 16.sp, fontFamily = IconSets.defaultIcons, lineHeight = 20.sp, ),
                        modifier = Modifier.fillMaxWidth(),
                        containerColor = Color.Transparent,
                        borderColor = Color.Transparent,
                        borderWidth = 0.dp,
                        horizontalPadding = 16.dp,
                        arrangement = Arrangement.Start,
                        onClick = ReviewsSheetDismissAction(reason, onDismiss, this@ReviewsReportSheetContent.reason)
                    )
                    // A divider follows every row, including the last.
                    Divider()
                }
            }
        }
    }

}
