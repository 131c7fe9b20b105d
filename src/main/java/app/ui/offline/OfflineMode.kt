/*
 * Draws an offline screen whose layout depends on whether a user is passed in. With a user, it
 * shows an offline banner, and for loyalty members it also shows their card with points balance
 * and a centered hint text. Without a user, it shows a centered no-connection icon, a title, a
 * description and a retry button that calls the caller's onRetry. The only state is a flag that is
 * remembered inside the user branch, so it lasts across recompositions but is lost when that
 * branch leaves composition.
 */
package app.ui.offline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.user.User
import app.ui.common.kvButton as AppButton
import app.ui.common.loyaltyCard as LoyaltyCard
import app.ui.common.OfflineModeBanner as OfflineBanner
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.accent as ButtonAccentColor
import ui.theme.ColorPalette.buttonBackgroundColor as ButtonBackgroundColor
import ui.theme.ColorPalette.buttonContent as ButtonContentColor
import ui.theme.ColorPalette.buttonTextColor as ButtonTextColor
import ui.theme.ColorPalette.iconColor as IconColor
import ui.theme.ColorPalette.textColor as TextColor

/**
 * Every parameter has a default, so a bare call with no arguments gives the no-user retry layout.
 */
@Composable
fun OfflineModeComposable(
    modifier: Modifier = Modifier,
    user: User? = null,
    onRetry: () -> Unit = {}
) {
    // A null user is the only condition that selects the retry layout. Any non-null user gets the
    // banner layout, even if it has no loyalty data.
    if (user != null) {
        // Comparing with true means a null flag and a false flag are handled the same way, so the
        // user counts as a non-member.
        val isLoyaltyUser = user.loyalty == true
        var showBarcode by remember { mutableStateOf(false) }

        Column(
            modifier = modifier
        ) {
            OfflineBanner(
                modifier = Modifier.fillMaxWidth()
            )

            // For non-members the column holds only the banner.
            if (isLoyaltyUser) {
                // If either the loyalty information or its card number is missing, an empty string
                // is passed, and the card is still drawn.
                val cardNumber = user.loyaltyInformation?.cardNumber ?: ""
                // A missing balance becomes 0L. For example, a pointsBalance of 1250 is passed to
                // the card as 1250L.
                val points = user.loyaltyInformation?.pointsBalance?.toLong() ?: 0L

                // showBarcode is passed as the constant true, so the card always gets the barcode
                // option. The click only changes the local flag. The padding leaves out the bottom
                // edge, so the text below sets the spacing.
                LoyaltyCard(
                    balance = points,
                    cardNumber = cardNumber,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    showBarcode = true,
                    cornerRadius = 16.dp,
                    onClick = { showBarcode = true }
                )

                // align works here because Text sits in a Column scope, which centers it
                // horizontally under the card.
                Text(
                    text = stringResource(R.string.offline_saved_hold_up),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = AppFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    } else {
        // Arrangement.Center only takes effect when the caller's modifier gives the column more
        // height than its content, for example by filling the screen.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription makes accessibility services skip the icon, so the title
            // text carries the meaning.
            Icon(
                painter = painterResource(R.drawable.breeze_no_connection),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp),
                tint = IconColor
            )

            Text(
                text = stringResource(R.string.offline_status_title),
                modifier = Modifier
                    .padding(top = 16.dp),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )

            // The 4dp top padding keeps the description close to the title, while the icon and
            // button are 16dp away.
            Text(
                text = stringResource(R.string.offline_status_description),
                modifier = Modifier
                    .padding(top = 4.dp),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )

            // onRetry is passed straight through. With the default empty lambda, tapping the
            // button does nothing.
            AppButton(
                text = stringResource(R.string.offline_status_retry),
                onClick = onRetry,
                modifier = Modifier
                    .padding(top = 16.dp),
                contentColor = ButtonContentColor,
                containerColor = ButtonBackgroundColor,
                color = ButtonAccentColor,
                textStyle = TextStyle(
                    color = ButtonTextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp
                )
            )
        }
    }
}
