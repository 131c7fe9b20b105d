/*
 * Maps a network entry group to its checkout UI model, and that model to an order-entries list
 * item.
 */
package checkout

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import ui.order.OrderEntriesUiModel

/**
 * A null entries list becomes an empty list, so the item never holds null entries.
 */
fun DeliveryOrderEntryGroupUiModel.toEntryGroupItem(): OrderEntriesUiModel {
    return OrderEntriesUiModel(
        title = title,
        seller = seller,
        entries = deliveryOrderEntryGroup.entries ?: emptyList()
    )
}

/**
 * Builds a model with only the required and title fields; pickup, delivery and address fields stay
 * at their defaults.
 */
fun DeliveryOrderEntryGroup.create(
    entryGroupNumber: Int,
    title: String? = null,
    seller: String? = null,
    subtitle: String? = null,
    type: FulfilmentChannel
): DeliveryOrderEntryGroupUiModel {
    return DeliveryOrderEntryGroupUiModel(
        deliveryOrderEntryGroup = this,
        entryGroupNumber = entryGroupNumber,
        title = title,
        seller = seller,
        subtitle = subtitle,
        type = type
    )
}
