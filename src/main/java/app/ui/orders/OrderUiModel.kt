/*
 * Wraps a network Order and derives the text, colour and flags an order row displays. Status
 * checks upper-case both sides before comparing, so case is ignored. The placed timestamp is
 * parsed with a fixed pattern and reformatted with the device locale's day and month names.
 */
package app.ui.orders

import android.content.Context

import app.ext.formatAddress

import com.gartetra.asw.consumer2.network.model.order.Order

import ui.theme.ColorPalette

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * As a data class whose only constructor property is order, equality and hashCode depend on the
 * wrapped Order alone.
 */
data class OrderUiModel(
    private val order: Order
) {
    private val code: String? = order.code
    val id: String? get() = code
    private val address: String = order.deliveryAddress?.formatAddress(false).orEmpty()
    private val inProgress = listOf(
        OrderStatus.WAITING.statusName.uppercase(),
        OrderStatus.PARTIALLY_SHIPPED.statusName.uppercase(),
        OrderStatus.SHIPPED.statusName.uppercase(),
        OrderStatus.NOT_SHIPPED.statusName.uppercase(),
        OrderStatus.PARTLY_DELIVERED.statusName.uppercase(),
        OrderStatus.CREATED.statusName.uppercase()
    ).contains(order.statusDisplay?.uppercase().orEmpty())

    fun getAddress() = address
    fun getCode() = code
    /**
     * Only the three literal closed statuses get the closed colour; any other status, including a
     * null one, uses the primary text colour.
     */
    fun getStatusColor() =
        if (
            listOf(
                "COMPLETED",
                "UNDETERMINED",
                "CANCELLED"
            ).contains(
                order.statusDisplay?.uppercase().orEmpty()
            )
        ) {
            ColorPalette.closedStatus()
        } else {
            ColorPalette.primaryText()
        }

    /**
     * Returns a marker string, not a font weight; the composable turns "BOLD" into Bold and
     * anything else into Medium.
     */
    fun getStatusWeight() =
        if (
            listOf(
                OrderStatus.CREATED.statusName.uppercase(),
                OrderStatus.WAITING.statusName.uppercase(),
                OrderStatus.PARTIALLY_SHIPPED.statusName.uppercase(),
                OrderStatus.SHIPPED.statusName.uppercase(),
                OrderStatus.NOT_SHIPPED.statusName.uppercase(),
                OrderStatus.PARTLY_DELIVERED.statusName.uppercase(),
                OrderStatus.DELIVERED.statusName.uppercase()
            ).contains(
                order.statusDisplay?.uppercase().orEmpty()
            )
        ) {
            "BOLD"
        } else {
            "REGULAR"
        }

    fun isInProgress() = inProgress

    /**
     * Returns null when the status is null, matches no OrderStatus name, or that entry has no
     * singleDescription; otherwise it resolves singleDescription as a string resource.
     */
    fun statusLabel(context: Context) = order.statusDisplay?.let {
        OrderStatus.entries
            .find { order -> order.statusName.uppercase() == it.uppercase() }
            ?.singleDescription?.let { context.getString(it) }
    }

    fun formatPlacedDate() = order.placed?.let {
        val inFmt = SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss+SSSS", Locale.getDefault())
        val date = inFmt.parse(it)
        val f = SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault())
        date?.let { date ->
            f.format(date)
        }
    }

    fun placedDateLabel(context: Context) = order.placed?.let {
        val inFmt = SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss+SSSS", Locale.getDefault())
        val date = inFmt.parse(it)
        val f = SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault())
        // The resource takes the formatted date as its one argument; the first character is
        // upper-cased because some locales write weekday names in lowercase.
        date?.let { date ->
            context.getString(2131953055, f.format(date)).replaceFirstChar { it.uppercase() }
        }
    }
}
