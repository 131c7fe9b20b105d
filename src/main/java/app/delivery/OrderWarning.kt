/*
 * Holds a refused cart quantity with its reason and turns it into user-facing text through a
 * string resource.
 */
package app.delivery

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.brisavio.customer.R

/**
 * A quantity the cart refused: [quantity] is the limit that applies.
 */
data class OrderWarning(val quantity: Int, val type: WarningType) {
    enum class WarningType {
        /** More than the product's maximum order quantity was asked for. */
        MAXIMALE,
    }
}

/** The message shown for [warning]. */
@Composable
fun orderWarningText(warning: OrderWarning): String = when (warning.type) {
    // The when has no else branch, so adding a WarningType will not compile until it gets a
    // message here.
    OrderWarning.WarningType.MAXIMALE -> stringResource(R.string.quantity_above_max, warning.quantity)
}
