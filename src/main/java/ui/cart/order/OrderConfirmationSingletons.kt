/*
 * Holds five prebuilt composable lambdas with a LazyItemScope receiver. They render 16 dp and 52
 * dp vertical spacers, a receipt title, a divider and the bottom banner. Because they are object
 * fields, each lambda is created once and reused wherever it is passed as item content.
 */
package ui.cart.order

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets
import ui.cart.order.OrderConfirmationBottomBanner as bottomBanner

object OrderConfirmationSingletons {

    val orderConfirmationLambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(16.dp)
        )
    }

    /**
     * The text comes from a string resource on each composition, so it follows the current locale.
     * The color comes from ColorPalette.titleTextColor().
     */
    val orderConfirmationLambda2: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.TXT_RECEIPT_TITLE),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            ),
            style = TextStyle(
                color = ColorPalette.titleTextColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * The divider has 16 dp side insets and 24 dp above it, but no bottom padding.
     */
    val orderConfirmationLambda3: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp
            ),
            thickness = 1.dp,
            color = ColorPalette.dividerColor()
        )
    }

    /**
     * The start inset is 8 dp, half the 16 dp used by the title and divider, and the banner still
     * fills the remaining width.
     */
    val orderConfirmationLambda4: @Composable LazyItemScope.() -> Unit = {
        bottomBanner(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 32.dp,
                    end = 16.dp
                )
                .fillMaxWidth()
        )
    }

    val orderConfirmationLambda5: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(52.dp)
        )
    }
}
