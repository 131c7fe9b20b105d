/*
 * Holds one group of order entries together with the labels that describe it: title, seller,
 * store, fulfilment channel and consignment status. Only entries must be given; every other field
 * defaults to null or false.
 */
package ui.order

import app.ui.orders.OrderStatus2
import checkout.FulfilmentChannel
import com.gartetra.asw.consumer2.network.model.order.OrderEntry

data class OrderEntriesUiModel(
    val title: String? = null,
    val seller: String? = null,
    val showTooltip: Boolean = false,
    val shopId: String? = null,
    val store: String? = null,
    val type: FulfilmentChannel? = null,
    val consignmentStatus: OrderStatus2? = null,
    val consignmentId: String? = null,
    val entries: List<OrderEntry>
) {
    /**
     * Prints every property under the name KVOrderEntriesUiModel instead of the default data-class
     * form.
     */
    override fun toString(): String {
        return "KVOrderEntriesUiModel(title=$title, seller=$seller, showTooltip=$showTooltip, shopId=$shopId" +
            ", store=$store, type=$type, consignmentStatus=$consignmentStatus, consignmentId=$consignmentId" +
            ", entries=$entries)"
    }
}
