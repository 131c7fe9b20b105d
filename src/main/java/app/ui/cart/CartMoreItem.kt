/*
 * Defines the options of the cart's more sheet as plain values: each pairs a CartAction with the
 * FulfillmentType it belongs to, an icon, a label and a colour, and items() returns the full fixed
 * list.
 */
package app.ui.cart

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.R

/**
 * An option of the cart's "more" sheet: the action it sends, the cart type it is offered for, its
 * icon, its label and its colour (Unspecified = the sheet's default).
 */
class CartMoreItem(
    val action: CartAction,
    val fulfillmentType: FulfillmentType,
    @DrawableRes val icon: Int,
    @StringRes val text: Int,
    val color: Color = Color.Unspecified,
) {
    companion object {
        /**
         * Builds a new list on each call. DELETE_ALL appears twice, once per FulfillmentType, so
         * ONLINE gets one option and OFFLINE four. No item sets a colour, so all use the sheet's
         * default.
         */
        fun items(): List<CartMoreItem> = listOf(
            CartMoreItem(CartAction.DELETE_ALL, FulfillmentType.ONLINE, R.drawable.ic_bi_trash, R.string.delete_all),
            CartMoreItem(CartAction.SHARE, FulfillmentType.OFFLINE, R.drawable.ic_share, R.string.cart_more_share),
            CartMoreItem(CartAction.RESET_OFFLINE, FulfillmentType.OFFLINE, R.drawable.ic_check, R.string.cart_more_reset_offline),
            CartMoreItem(CartAction.DELETE_SELECTED_OFFLINE, FulfillmentType.OFFLINE, R.drawable.ic_bi_trash, R.string.cart_more_delete_selected),
            CartMoreItem(CartAction.DELETE_ALL, FulfillmentType.OFFLINE, R.drawable.ic_bi_trash, R.string.delete_all),
        )
    }
}
