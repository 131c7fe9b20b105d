/*
 * A ListItem carrying a chosen delivery slot model and its position.
 */
package app.checkout.events

import app.common.ListItem
import checkout.DeliverySlotUiModel

class DeliverySlotSelectedEvent(
    val deliverySlot: DeliverySlotUiModel,
    val position: Int
) : ListItem()
