/*
 * Pairs one weekday's opening hours with flags for whether that day is current or past, and
 * formats the hours as display text.
 */
package ui.order

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.WeekdayOpening

data class WeekdayOpeningUiModel(
    val openingHours: WeekdayOpening,
    val isCurrent: Boolean = false,
    val isPast: Boolean = false
) {

    fun formatOpeningHours(context: Context): String {
        val formattedOpeningTime = openingHours.openingTime?.formattedHour
        val formattedClosingTime = openingHours.closingTime?.formattedHour
        // The day is shown as closed only when both times are missing; otherwise the two formatted
        // hours are joined with " - ".
        return if (formattedOpeningTime == null && formattedClosingTime == null) {
            context.getString(R.string._bolla_closed)
        } else {
            "$formattedOpeningTime - $formattedClosingTime"
        }
    }

    override fun toString(): String {
        return "KVWeekdayOpeningUiModel(openingHours=$openingHours, isCurrent=$isCurrent, isPast=$isPast)"
    }
}
