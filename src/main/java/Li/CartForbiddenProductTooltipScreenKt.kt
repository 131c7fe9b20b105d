/*
 * Renders a scrollable warning sheet for the cart: a warning icon, a bold title and body text from
 * string resources, then two full-width buttons. The primary button calls onGoToCheckout and the
 * bordered secondary one calls onClose, so the caller decides what each choice does, including
 * dismissing the sheet. On first composition it logs a screen view and reads the bottom-bar flag
 * once to choose the bottom spacing.
 */
package Li

import analytics.pages.PageType2
import app.analytics.FirebaseTracker
import app.ui.common.KVButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.StateViewModel
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun CartForbiddenProductTooltipScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    onGoToCheckout: () -> Unit
) {
    // remember keeps the first value read, so a later change in StateViewModel does not change the
    // padding while this screen stays in composition. The flag is read again only if the screen
    // leaves composition and comes back.
    val isSixteenVisible = remember { StateViewModel.isBottomBarVisible() }

    // Keyed on Unit, the effect runs once when the screen enters composition and not on
    // recomposition, so the screen view is logged once each time the screen appears.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.CheckoutLoggedInSixteenPage())
    }

    // Scrolling is applied after the padding and width, so the padding sits outside the scrolling
    // area. The content can scroll when it is taller than the space given, for example with large
    // font scales.
    Column(
        modifier = with(modifier) {
            padding(horizontal = 16.dp)
                .fillMaxWidth()
                // Fixed bottom space when the flag is set, otherwise inset for the navigation bar.
                .let { if (isSixteenVisible) it.padding(bottom = 52.dp) else it.navigationBarsPadding() }
                .verticalScroll(rememberScrollState())
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(Alignment.Start) overrides the column's centered alignment for this icon only. The
        // icon sits at the start edge while the texts and buttons stay centered.
        Icon(
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.Start),
            painter = painterResource(id = R.drawable.ic_warning_2),
            tint = Color.Black,
            contentDescription = "warning",
        )

        Text(
            modifier = Modifier
                .padding(top = 24.dp),
            text = stringResource(id = R.string.cart_screen_dialog_message_for_single_title),
            style = TextStyle(
                fontSize = 24.sp,
                lineHeight = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                color = ColorPalette.textPrimary,
            )
        )

        Text(
            modifier = Modifier
                .padding(top = 4.dp),
            text = stringResource(id = R.string.cart_screen_dialog_message_for_single_body),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons,
                color = ColorPalette.textPrimary,
            )
        )

        // The callback is passed straight through, so this screen does no checkout work itself.
        KVButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            text = stringResource(id = R.string.cart_screen_dialog_continue_to_order),
            textStyle = TextStyle(
                fontSize = 21.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = IconSets.primaryIcons,
                color = Color.Gray
            ),
            containerColor = ColorPalette.primaryButton,
            onClick = onGoToCheckout
        )

        // Hands control back through onClose. It differs from the primary button by its normal
        // weight, the secondary font set and a red border.
        KVButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(id = R.string.cart_screen_dialog_without_quantity_change),
            textStyle = TextStyle(
                fontSize = 21.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.secondaryIcons,
                color = ColorPalette.textPrimary
            ),
            containerColor = ColorPalette.secondaryButton,
            borderColor = Color.Red,
            onClick = onClose
        )

    }
}
