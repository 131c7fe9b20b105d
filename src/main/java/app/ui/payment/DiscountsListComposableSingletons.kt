/*
 * Holds a reusable composable lambda for a lazy list item that draws a banner icon with top
 * padding. Keeping it in an object means the lambda is created once, not on each composition.
 */
package app.ui.payment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object DiscountsListComposableSingletons {
    /**
     * Color.Unspecified leaves the drawable's own colours untouched.
     */
    val discountsBanner: @Composable LazyItemScope.() -> Unit = {
        Icon(
            painter = painterResource(2131165444),
            contentDescription = "discounts banner",
            modifier = Modifier.padding(top = 32.dp),
            tint = Color.Unspecified,
        )
    }
}
