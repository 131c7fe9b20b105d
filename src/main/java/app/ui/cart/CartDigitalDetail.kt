/*
 * Renders a loyalty-points summary card for the cart: a bold title, one row per digital order
 * entry with its redeemed points, an optional total row, an optional user-balance row and a
 * closing line with the digital item count. Every argument is optional, so callers can show any
 * subset, and a null entry list gives no entry rows. Rows are drawn by digitalProductSummaryEntry
 * in a fixed top-to-bottom order inside one Column, each with a 16dp top gap. The entry loop also
 * reads totalDigitalPrice, because divider placement depends on whether a total row follows.
 */
package app.ui.cart

import app.ui.cart.DigitalProductSummaryEntry as digitalProductSummaryEntry
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.order.ui.OnlineOrderEntryUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun cartDigitalDetail(
    modifier: Modifier = Modifier,
    dimens: Dp? = null,
    digitalEntries: List<OnlineOrderEntryUiModel>? = null,
    userPoints: Int? = null,
    totalDigitalPrice: Int? = null,
    totalDigitals: Int? = null,
    showBorder: Boolean = false
) {
    // The border is chained onto the caller's modifier, so caller-supplied sizing wraps the
    // bordered box; with showBorder false the modifier passes through unchanged.
    val borderModifier = if (showBorder) modifier.border(
        1.dp,
        ColorPalette.surfaceBorder(),
        RoundedCornerShape(8.dp)
    ) else modifier
    Box(modifier = borderModifier) {
        // With a given inset the whole column is padded on all sides and the title gets no extra top padding
        Column (modifier = (if (dimens != null) Modifier.padding(dimens) else Modifier).fillMaxWidth()) {
            // The title uses the same string resource as the total row; without an inset it gets
            // its own 16dp top spacing instead.
            Text(
                stringResource(R.string.points),
                modifier = Modifier.padding(top = if (dimens != null) 0.dp else 16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                )
            )
            digitalEntries?.forEachIndexed { index, onlineOrderEntryUiModel ->
                val points: Int =
                    onlineOrderEntryUiModel.orderEntry?.redeemLoyaltyPoints ?: (0)
                // The divider is dropped only under the last entry when no total row follows; e.g.
                // with three entries and totalDigitalPrice null, indices 0 and 1 get dividers and
                // index 2 does not, while with a total present all three do.
                digitalProductSummaryEntry(
                    Modifier.padding(top = 16.dp),
                    onlineOrderEntryUiModel.productName,
                    points.toString(),
                    thickDivider = false,
                    showPointsIcon = true,
                    showDivider = !(totalDigitalPrice == null && index == digitalEntries.size - 1)
                )
            }
            // The total row closes the points list, so it draws no divider of its own.
            if (totalDigitalPrice != null) {
                digitalProductSummaryEntry(
                    Modifier.padding(top = 16.dp),
                    stringResource(R.string.points),
                    totalDigitalPrice.toString(),
                    thickDivider = false,
                    showPointsIcon = true,
                    showDivider = false
                )
            }
            if (userPoints != null) {
                // Unlike the other rows, the balance row passes explicit text and span styles,
                // sets showPointsBadge rather than showPointsIcon, and always ends with a divider.
                digitalProductSummaryEntry(
                    Modifier.padding(top = 16.dp),
                    stringResource(R.string.total_user_points),
                    userPoints.toString(),
                    TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 24.sp
                    ),
                    SpanStyle(
                        color = ColorPalette.textSecondary(),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Light,
                        fontFamily = IconSets.primaryIcons
                    ),
                    thickDivider = false,
                    showPointsBadge = false,
                    showDivider = true
                )
            }
            // The label and count are built as one annotated string so they flow as a single
            // paragraph, with only the label bold.
            val cartDescription = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(stringResource(id = R.string.cart_description))
                }
                append(" ")
                withStyle(
                    SpanStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append(totalDigitals.toString())
                }
            }
            Text(
                cartDescription,
                modifier = Modifier.padding(top = 8.dp),
                style = TextStyle(
                    lineHeight = 16.sp,
                )
            )
        }
    }
}
