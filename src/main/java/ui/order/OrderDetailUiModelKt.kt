/*
 * Shortcuts that wrap an order or a weekday opening in its UI model.
 */
package ui.order

import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.store.WeekdayOpening

fun OrderDetail.toOrderDetailUiModel() = OrderDetailUiModel(this)

fun WeekdayOpening.toOpeningDayUiModel() = WeekdayOpeningUiModel(this)
