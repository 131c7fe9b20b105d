/*
 * Adds display text to a network delivery slot: a reformatted date, the raw slot text, a time
 * range and a price label.
 */
package checkout

import android.content.Context
import app.ext.eur
import app.ext.formatValue
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot
import java.text.SimpleDateFormat
import java.util.Locale

data class DeliverySlotUiModel(
    val deliverySlot: DeliverySlot,
    val hasLowerPrice: Boolean = false,
    val isSelected: Boolean = false
) {
    /**
     * Parses the date as year-month-day and reformats it as short weekday, day and month in the
     * default locale; a null date gives an empty string.
     */
    val formattedDate = run {
        val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val formatter = SimpleDateFormat("EE dd MMM", Locale.getDefault())
        deliverySlot.date?.let { parser.parse(it)?.let { formatter.format(it) } } ?: ""
    }

    val fullSlotText = deliverySlot.date + " " + deliverySlot.from + " " + deliverySlot.to
    val timeRange = "${deliverySlot.from} - ${deliverySlot.to}"

    fun getPriceText(context: Context): String {
        // A null or zero price shows the localized free label; any other value shows the euro
        // symbol, a space, then the formatted value.
        return deliverySlot.price.takeIf { it != null && it.value != 0.0 }?.let {
            "${eur().symbol} ${it.formatValue()}"
        } ?: context.getString(R.string.app_free)
    }
}
