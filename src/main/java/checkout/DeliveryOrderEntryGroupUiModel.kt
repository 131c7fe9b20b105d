/*
 * Wraps a network delivery entry group with the display fields one checkout group needs, such as
 * titles, packages, pickup or delivery text and recipient details. The typealias gives checkout
 * code a shorter name for it.
 */
package checkout

import com.gartetra.asw.consumer2.network.model.order.Package
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import app.ui.orders.OrderStatus2
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.Color

/**
 * Only the raw group, its number and the fulfilment channel must be passed; every other field
 * defaults to null or false, so callers set just what their channel shows.
 */
data class DeliveryOrderEntryGroupUiModel(
    val deliveryOrderEntryGroup: DeliveryOrderEntryGroup,
    val entryGroupNumber: Int,
    val title: String? = null,
    val seller: String? = null,
    val subtitle: String? = null,
    val packages: List<Package>? = null,
    val type: FulfilmentChannel,
    val isPickup: Boolean = false,
    val pickupText: String? = null,
    val pickupColor: Color? = null,
    val deliveryName: String? = null,
    val deliveryText: String? = null,
    val digitalText: AnnotatedString? = null,

    val recipient: String? = null,
    val address: String? = null,
    val consignmentStatus: OrderStatus2? = null,
    val marketplaceAddress: String? = null
)

/** The checkout's name for a delivery group's UI model (CheckoutUiState, payment screen). */
typealias DeliveryOrderGroup = DeliveryOrderEntryGroupUiModel
