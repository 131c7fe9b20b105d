/*
 * A ListItem carrying the delivery slot model after a slot change.
 */
package app.checkout.events

import app.common.ListItem
import checkout.DeliverySlotUiModel

class DeliverySlotChangedEvent(val deliverySlot: DeliverySlotUiModel) : ListItem()
