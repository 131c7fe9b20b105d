/*
 * Wraps one delivery promise together with its selected and enabled flags, and builds the display
 * text for it from string resources. The option match and the partial flag are computed once, when
 * the model is constructed. The subtitle, the date label and the cost text are getters that run
 * again on every read. So timeslot strings are parsed again each time, and the relative day labels
 * follow the current date at the moment of reading. Every branch keys off the promise's raw option
 * string, so a value outside the three known codes gets empty text.
 */
package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromise
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale

data class DeliveryPromiseUiModel(
    val context: Context,
    val deliveryPromise: DeliveryPromise,
    val isSelected: Boolean,
    val isEnabled: Boolean
) {
    /**
     * The raw string is uppercased before the match, so lowercase codes still resolve. A null or
     * unknown option string leaves this null.
     */
    val option = DeliveryOption.entries.firstOrNull {
        it.name == deliveryPromise.deliveryOption.orEmpty().uppercase()
    }

    // True when a CCT/CCE promise cannot cover every requested item quantity
    val partial = deliveryPromise.deliveryOption in listOf("CCT", "CCE") &&
            deliveryPromise.itemPromises.orEmpty().any {
        // Uses != rather than <, so a promisable quantity larger than the requested one also makes
        // the promise partial, while two nulls count as equal. This comparison of option strings
        // is case-sensitive.
        it.promisableQuantity != it.requestedQuantity
    }

    val subtitle: String?
        get() = when (deliveryPromise.deliveryOption) {
            "CCS" -> {
                // The timeslot start is parsed as a date-time with milliseconds and no zone, read
                // in the device's default zone. A missing slot makes the subtitle null, and a
                // string that does not fit the pattern makes parse throw.
                deliveryPromise.promisedTimeslot?.fromTime?.let {
                    SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        Locale.getDefault()
                    ).parse(it)
                }?.let {
                    context.getString(
                        R.string.label_pdp_delivery_rs_from,
                        SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()).format(it)
                    )
                }
            }

            "CCE", "CCT" -> {
                val itemPromises = deliveryPromise.itemPromises
                // Nulls count as 0. The all-items label shows when there are no item promises or
                // when no item asks for more than can be promised. Example: requested 3 with
                // promisable 1, plus requested 2 with promisable 2, passes the sums 3 and 5 to the
                // format string.
                if (itemPromises.isNullOrEmpty() || itemPromises.none {
                        (it.requestedQuantity
                            ?: 0) > (it.promisableQuantity ?: 0)
                    }) {
                    context.getString(R.string.label_pdp_delivery_all_items)
                } else {
                    context.getString(
                        R.string.label_pdp_delivery_x_in_stock_out_of_y,
                        itemPromises.sumOf { it.promisableQuantity ?: 0 },
                        itemPromises.sumOf { it.requestedQuantity ?: 0 }
                    )
                }
            }

            else -> ""
        }

    val dateLabel: String?
        get() = when (deliveryPromise.deliveryOption) {
            "CCE" -> context.getString(R.string.label_delivery_get_it_immediately)
            "CCS" -> {
                deliveryPromise.promisedTimeslot?.fromTime?.let {
                    SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        Locale.getDefault()
                    ).parse(it)
                }?.let { date ->
                    val daysDiff: Long = ChronoUnit.DAYS.between(
                        LocalDate.now(),
                        LocalDate.from(
                            date.toInstant().atZone(
                                Calendar.getInstance().timeZone.toZoneId()
                            ).toLocalDate()
                        )
                    )
                    // Only differences of 1 and 2 get the named day labels. Today, past dates and
                    // dates three or more days out all fall through to the formatted day and
                    // month.
                    when {
                        daysDiff == 1L -> context.getString(
                            R.string.label_delivery_see_it_on_day,
                            context.getString(R.string.label_delivery_tomorrow)
                        )

                        daysDiff == 2L -> context.getString(
                            R.string.label_delivery_see_it_on_day,
                            context.getString(R.string.label_delivery_the_day_after_tomorrow)
                        )

                        else -> context.getString(
                            R.string.label_delivery_see_it_on_day,
                            SimpleDateFormat("d MMMM", Locale.getDefault()).format(date)
                        )
                    }
                }
            }

            "CCT" -> context.getString(R.string.label_delivery_see_it_by)
            else -> ""
        }

    val deliveryCostText: String?
        get() = deliveryPromise.deliveryCost?.let {
            // Only an exact 0.0 shows the free label, and a null cost makes this null. Any other
            // value is rounded half-up to two places from the double's binary value. For example,
            // 3.5 gives "3.50", and 4.995, which is stored slightly below that, gives "4.99".
            if (it == 0.0) {
                context.getString(R.string.label_delivery_free)
            } else {
                BigDecimal(it).setScale(2, RoundingMode.HALF_UP).toString()
            }
        }

}
