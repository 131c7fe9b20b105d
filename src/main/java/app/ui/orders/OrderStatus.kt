/*
 * Lists the order states the UI knows, each pairing a status string with the string resource that
 * describes it.
 */
package app.ui.orders

import androidx.annotation.StringRes
import nl.brisavio.customer.app.R

/**
 * statusName holds the raw status text; singleDescription is the resource ID for its displayed
 * label.
 */
enum class OrderStatus(
    val statusName: String,
    @StringRes val singleDescription: Int
) {
    CREATED("created", R.string.order_status_created),
    WAITING("waiting", R.string.order_status_waiting),
    NOT_SHIPPED("not_shipped", R.string.order_status_not_shipped),
    /**
     * statusName values mix naming styles, such as partlyShipped next to not_shipped, so any
     * lookup by name must use these exact strings.
     */
    PARTIALLY_SHIPPED("partlyShipped", R.string.order_status_partlyShipped),
    SHIPPED("shipped", R.string.order_status_shipped),
    PARTLY_DELIVERED("partlyDelivered", R.string.order_status_partlyDelivered),
    COMPLETED("completed", R.string.order_status_completed),
    DELIVERED("delivered", R.string.order_status_delivered),
    READY_FOR_PICKUP("ready_for_pickup", R.string.order_status_ready_for_pickup),
    RECEIVED_AT_STORE("received_at_store", R.string.order_status_received_at_store),
    PICKUP_COMPLETE("pickup_complete", R.string.order_status_pickup_complete),
    CANCELLED("cancelled", R.string.order_status_cancelled),
    UNDETERMINED("undetermined", R.string.order_status_undetermined)
}
