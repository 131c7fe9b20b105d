package app.ui.productdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVButton
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import ui.theme.ColorPalette
import ui.theme.Dimens
import ui.theme.IconSets

/**
 * Composable screen displaying a "Guest Loyalty Add to Cart" UI.
 *
 * It contains:
 * 1. An icon at the top end that invokes [secondaryAction].
 * 2. A title, a subtitle and a loyalty card image.
 * 3. A banner with rounded top corners holding the buttons.
 * 4. A primary button (configurable via [primaryAction]).
 * 5. A secondary button (configurable via [secondaryAction]).
 *
 * Example usage (in a Preview or test):
 * ```
 * GuestLoyaltyAddToCartScreen(
 *     modifier = Modifier.background(Color.White),
 *     primaryAction = { /* handle primary click */ },
 *     secondaryAction = { /* handle secondary click */ },
 * )
 * ```
 *
 * @param modifier Optional [Modifier] to apply to the screen layout.
 * @param primaryAction Lambda invoked when the primary button is clicked. Defaults to [NoOpAction].
 * @param secondaryAction Lambda invoked when the secondary button or the top icon is clicked. Defaults to [NoOpSecondaryAction].
 */
@Composable
@Suppress("MagicNumber", "LongMethod")
fun GuestLoyaltyAddToCartScreen(
    modifier: Modifier = Modifier,
    primaryAction: () -> Unit = NoOpAction,
    secondaryAction: () -> Unit = NoOpSecondaryAction,
) {
    // Fills the whole screen so the weighted middle column can take all height left over by the
    // icon and the banner.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ColorPalette.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // End alignment puts the back icon at the top end; children that fill the width are
        // unaffected.
        Column(horizontalAlignment = Alignment.End) {
            // The back icon also calls secondaryAction, so leaving and tapping the secondary
            // button behave the same.
            Icon(
                painter = painterResource(id = R.drawable.ic_backarrow),
                contentDescription = null,
                modifier = Modifier
                    .clickableWithoutRipple { secondaryAction() }
                    .padding(top = 10.dp, end = 16.dp),
            )
            // weight(1f) makes this column take the space the icon and banner leave, keeping the
            // banner at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 26.dp, end = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The text font comes from IconSets.secondaryIcons, as on every text and button in
                // this screen.
                Text(
                    text = stringResource(R.string.add_to_cart),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.secondaryIcons,
                        textAlign = TextAlign.Center,
                        lineHeight = 36.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.loyalty_inlog_required),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 21.sp,
                        fontFamily = IconSets.secondaryIcons,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    ),
                )
                // Decorative image, so a null contentDescription keeps it silent for screen
                // readers.
                Image(
                    painter = painterResource(id = R.drawable.ic_loyalty_card),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 24.dp),
                )
            }
            // clip comes before background so the banner colour follows the rounded top corners;
            // in the other order the corners would show square.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = Dimens.medium, topEnd = Dimens.medium))
                    .fillMaxWidth()
                    .background(ColorPalette.bannerBackground)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Primary button: bold text in the onPrimary colour, calling primaryAction.
                KVButton(
                    text = stringResource(R.string.me_and_pet_one_card),
                    textStyle = TextStyle(
                        color = ColorPalette.onPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.secondaryIcons,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = primaryAction,
                )
                // Secondary button on a gray background; it shares secondaryAction with the top
                // back icon.
                KVButton(
                    text = stringResource(R.string.action_next),
                    textStyle = TextStyle(
                        color = ColorPalette.textSecondary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.secondaryIcons,
                        lineHeight = 24.sp,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = Color.Gray,
                    onClick = secondaryAction,
                )
            }
        }
    }
}
