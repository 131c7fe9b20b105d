/*
 * Turns order entries into UI models, passing optional user points through, and lists the delivery
 * store's weekday opening hours.
 */
package app.order.ui

import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import ui.order.WeekdayOpeningUiModel
import ui.order.toOpeningDayUiModel

fun OnlineOrderEntryUiModel.toWeekdayOpeningUiModels(): List<WeekdayOpeningUiModel> {
    // A null at any step gives an empty list, never null.
    return orderEntry?.deliveryPointOfService
        ?.openingHours
        ?.weekDayOpeningList
        ?.map { it.toOpeningDayUiModel() } ?: emptyList()
}

internal fun OrderEntry.toOrderEntryUiModel(userPoints: Int? = null): OnlineOrderEntryUiModel {
    return OnlineOrderEntryUiModel(this, userPoints = userPoints)
}
