/*
 * Maps each order status to a name string and two string resource ids, one describing a single
 * order and one describing several orders with that status.
 */
package app.ui.orders

/**
 * For every entry, statusName equals the constant's own name, so matching a string against
 * statusName gives the same result as valueOf.
 */
enum class OrderStatus2(
    val statusName: String,
    val singleDescription: Int,
    val multipleDescription: Int,
) {
    WAITING("WAITING", R.string.order_status_waiting, R.string.order_status_waiting_multiple),
    SHIPPED("SHIPPED", R.string.order_status_shipped, R.string.order_status_shipped_multiple),
    DELIVERY_COMPLETED(
        "DELIVERY_COMPLETED",
        R.string.order_status_delivery_completed,
        R.string.order_status_delivery_completed_multiple
    ),
    COMPLETED(
        "COMPLETED",
        R.string.order_status_completed,
        R.string.order_status_completed_multiple
    ),
    CANCELLED(
        "CANCELLED",
        R.string.order_status_cancelled,
        R.string.order_status_cancelled_multiple
    ),
    /**
     * Both descriptions point at the same resource, so the single and multiple texts for this
     * status read identically.
     */
    READY_FOR_PICKUP(
        "READY_FOR_PICKUP",
        R.string.order_status_ready_for_pickup,
        R.string.order_status_ready_for_pickup
    ),
    PICKUP_COMPLETE(
        "PICKUP_COMPLETE",
        R.string.order_status_pickup_complete,
        R.string.order_status_pickup_complete_multiple
    ),
    /**
     * UNKNOWN has its own singular and plural resources, so it can be displayed like any other
     * status.
     */
    UNKNOWN("UNKNOWN", R.string.order_status_unknown, R.string.order_status_unknown_multiple)
}
