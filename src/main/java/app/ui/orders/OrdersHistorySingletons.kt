/*
 * Holds three reusable composable lambdas for the orders history list: a thin divider, an
 * empty-state message and a vertical gap. Two of them are LazyItemScope extensions, so they can be
 * passed directly as item content in a lazy list. The divider is a plain composable with no
 * receiver.
 */
package app.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

/**Composable lambdas used by the orders history composables. */
object OrdersHistorySingletons {
    /**
     * A 1 dp line in the theme divider color, matching the divider StoreOrderComposable draws
     * under each order.
     */
    val ordersLambda1: @Composable () -> Unit = {
        Divider(thickness = 1.dp, color = ColorPalette.dividerColor())
    }
    /**
     * Shows the localized no-orders text with 16 dp padding on every side, in the regular 16 sp
     * body style.
     */
    val ordersLambda2: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(R.string.no_orders),
            modifier = Modifier.padding(
                16.dp
            ),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp
            ))
    }
    /**
     * A fixed 16 dp blank gap with no content.
     */
    val ordersLambda3: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
