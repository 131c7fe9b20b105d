/*
 * Wraps a network store record for the store finder screens and derives display values from it on
 * demand. Distance uses the store's geo point and a position passed in by the caller. Opening
 * status compares the device clock with today's entry in the record's weekly opening list. Weekday
 * rows come from that same list, and nothing is cached between calls.
 */
package app.ui.stores

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.R
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import java.util.Calendar
import com.google.maps.android.SphericalUtil as DeliveryMode
import ui.order.WeekdayOpeningUiModel
import ui.order.toOpeningDayUiModel
import ui.theme.ColorPalette

/**
 * UI model for the store finder feature
 *
 * @property storeStock data model
 */
data class StoreFinderStoreStockUiModel(
    val storeStock: StoreStock,
    private val userPosition: LatLng? = null
) {
    /**
     * Returns whole kilometres, truncated: the library distance is in metres, so 2,750 m becomes
     * 2. Null when the position or either store coordinate is missing.
     */
    fun getDistanceKm(userPosition: LatLng?): Int? {
        val storeLat = storeStock.geoPoint?.latitude
        val storeLng = storeStock.geoPoint?.longitude

        return if (userPosition != null && storeLat != null && storeLng != null) {
            val storeLatLng = LatLng(storeLat, storeLng)
            (DeliveryMode.computeDistanceBetween(storeLatLng, userPosition).toInt() / 1000)
        } else {
            null
        }
    }

    fun getOpeningMessage(context: Context): Map<String, Color>? {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)

        // Maps Calendar's Sunday-first day numbers to a Monday-first index into the opening list,
        // so Monday is 0 and Sunday is 6.
        val openingDayIndex = when (day) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> return null
        }

        // A missing opening list or a null entry for today gives no message at all.
        val weekDayOpeningList = storeStock.openingHours?.weekDayOpeningList ?: return null
        val openingDay = weekDayOpeningList[openingDayIndex] ?: return null
        // A missing closing time counts as midnight, which puts every later minute past closing.
        val closeHour = openingDay.closingTime?.hour ?: 0
        val closeMinute = openingDay.closingTime?.minute ?: 0

        // Minutes since midnight, so hours and minutes are compared together
        val nowInMinutes = hour * 60 + minutes
        val closeInMinutes = closeHour * 60 + closeMinute

        // Only the closing time decides the state. For example, closing at 18:30 gives 1110: at
        // 17:45 (1065) it is in the last hour, and at 18:31 (1111) it is closed.
        val isOutsideHours = nowInMinutes > closeInMinutes
        val closingInLessThanAnHour = nowInMinutes >= closeInMinutes - 60

        // Each branch returns a single-entry map from the uppercased text to its status colour.
        return when {
            isOutsideHours -> {
                mapOf(
                    context.getString(R.string.now_closed).uppercase() to ColorPalette.closedColor()
                )
            }
            closingInLessThanAnHour -> {
                mapOf(
                    context.getString(
                        R.string.closing_in_less_than_an_hours,
                        openingDay.closingTime?.formattedHour.toString()
                    ).uppercase() to ColorPalette.closingSoonColor()
                )
            }
            else -> {
                mapOf(
                    context.getString(
                        R.string.open_today_from,
                        openingDay.openingTime?.formattedHour,
                        openingDay.closingTime?.formattedHour,
                    ).uppercase() to ColorPalette.openColor()
                )
            }
        }
    }

    /**
     * Without opening hours this gives an empty list rather than null.
     */
    fun getWeekdayOpeningItems(): List<WeekdayOpeningUiModel> {
        val openingHours = storeStock.openingHours?.weekDayOpeningList ?: emptyList()

        return openingHours.map { it.toOpeningDayUiModel() }
    }
}

/** The store finder's store model under the name its screens use. */
typealias StoreStockUiModel = StoreFinderStoreStockUiModel
