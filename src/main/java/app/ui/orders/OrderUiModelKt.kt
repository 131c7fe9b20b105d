/*
 * Lets callers map a network Order straight to its list-row model.
 */
package app.ui.orders

import com.gartetra.asw.consumer2.network.model.order.Order

fun Order.toUiModel(): OrderUiModel = OrderUiModel(this)
