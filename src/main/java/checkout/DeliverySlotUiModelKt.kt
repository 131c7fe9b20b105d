package checkout

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot

/**
 * Wraps a slot as a UI model that starts unselected, carrying whether it has a lower price.
 */
fun DeliverySlot.toUiModel(hasLowerPrice: Boolean) = DeliverySlotUiModel(this, hasLowerPrice)
