/*
 * Holds two horizontal spacer lambdas, 16 dp and 8 dp wide, for LazyItemScope content. As object
 * fields, each is built once and reused.
 */
package ui.cart.order

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object OrderItemsSingletons {

    val orderItemsLambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.width(16.dp)
        )
    }

    val orderItemsLambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.width(8.dp)
        )
    }
}
