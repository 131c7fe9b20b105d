package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import ui.order.WeekdayOpeningUiModel
import ui.order.toOpeningDayUiModel

/** Presentation model derived from the API payload. */
data class StoreStockUiModel(
    private val context: Context,
    val storeStock: StoreStock,
    val pickupStoreResponse: PickupStoreResponseUiModel,
) {
    /**
     * The list is rebuilt on each read because this is a getter. Missing opening hours or a
     * missing weekday list give an empty list rather than null.
     */
    val weekdayOpenings: List<WeekdayOpeningUiModel>
        get() =
            storeStock.openingHours?.weekDayOpeningList.orEmpty().map {
                it.toOpeningDayUiModel()
            }
}

/** A pickup store with its delivery promises and opening hours (store detail and opening screens). */
typealias PickupStoreUiModel = StoreStockUiModel
