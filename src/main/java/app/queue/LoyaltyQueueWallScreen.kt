/*
 * Shows a queue-wall screen with the user's loyalty card (barcode and points), a membership line,
 * a front-of-queue message and an exit button that calls onProceed. A remembered nullable string
 * decides whether a LoyaltyCardSheet is drawn. The card's callback fills that string, and
 * dismissing the sheet sets it back to null. The top bar comes from
 * LoyaltyQueueWallComposables.content.
 */
package app.queue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.LoyaltyCardSheet
import app.ui.common.kvButton
import app.ui.common.loyaltyCard
import com.gartetra.asw.consumer2.network.model.user.User
import ui.theme.IconSets
import ui.theme.ColorPalette.buttonColor
import ui.theme.ColorPalette.primaryColor
import ui.theme.ColorPalette.textColor
import ui.theme.ColorPalette.buttonTextColor as textOnButtonColor

/**
 * The caller's modifier is applied to the inner Column, not to the Scaffold, which always gets its
 * own full-width Modifier. A null user is allowed and yields a zero balance and an empty card
 * number.
 */
@Composable
fun LoyaltyQueueWallScreen(
    modifier: Modifier = Modifier,
    user: User? = null,
    onProceed: () -> Unit
) {
    // Held with remember so the open sheet survives recomposition. Null means no sheet is shown;
    // any non-null string opens the sheet and is passed to it as the card number.
    val sheetContent: MutableState<String?> = remember { mutableStateOf(null) }
    Scaffold(
        modifier = Modifier
            .fillMaxWidth(),
        topBar = LoyaltyQueueWallComposables.content
    ) { innerPadding ->
        val internalPadding: Dp = innerPadding.calculateTopPadding() + 16.dp
        val horizontalPadding: Dp = 16.dp
        // Only the scaffold's top inset is used, plus 16dp of spacing, so the content starts below
        // the top bar. For example, a 64dp top inset gives 80dp. The bottom inset is not applied
        // here.
        Column(
            modifier = modifier
                .padding(start = horizontalPadding, top = internalPadding, end = horizontalPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Each step of the user chain may be null. Any gap falls back to 0L for the balance,
            // after converting pointsBalance to Long, and to an empty string for the card number.
            loyaltyCard(
                balance = user?.loyaltyInformation?.pointsBalance?.toLong() ?: 0L,
                cardNumber = user?.loyaltyInformation?.cardNumber ?: "",
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                showBarcode = true,
                cornerRadius = 16.dp,
                showPoints = true,
                title = null,
            ) {
                // Writing the callback's string into the state recomposes the screen and opens the
                // sheet at the bottom of this function.
                sheetContent.value = it
            }

            // The membership text comes from a fixed string resource, not from the user object.
            Text(
                text = stringResource(R.string.member_since_2022),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.getDefaultIcons(),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )

            // Color.Unspecified leaves the drawable's own colours untinted.
            Icon(
                painterResource(id = R.drawable.person_waiting_queue_icon),
                contentDescription = "Queue waiting icon",
                modifier = Modifier.padding(top = 32.dp),
                tint = Color.Unspecified
            )
            Text(
                text = stringResource(id = R.string.you_are_at_the_front_of_the_queue),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = textColor(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.getPrimaryIcons(),
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp
                )
            )

            Text(
                text = stringResource(id = R.string.please_press_the_cross_to_exit_the_queue_wall),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.getPrimaryIcons(),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )

            // The exit button forwards straight to onProceed and does not clear the sheet state.
            kvButton(
                text = stringResource(id = R.string.exit),
                style = TextStyle(
                    color = primaryColor(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 24.sp
                ),
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                backgroundColor = buttonColor(),
                contentColor = textOnButtonColor(),
                onClick = onProceed
            )
        }
    }

    // The sheet is composed after the Scaffold. Setting the state to null in onDismiss removes it
    // on the next recomposition.
    if (sheetContent.value != null) {
        LoyaltyCardSheet(
            cardNumber = sheetContent.value!!,
            onDismiss = {
                sheetContent.value = null
            }
        )
    }
}
