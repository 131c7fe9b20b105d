/*
 * Converts network delivery modes into checkout UI models, keeping list order and tagging each
 * mode as pickup or delivery.
 */
package checkout

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList

fun DeliveryModeList.toDeliveryOptionList(): DeliveryOptionList {
    return DeliveryOptionList(this.deliveryModes.map { it.toDeliveryOption() })
}

/**
 * Only a code exactly equal to "pickup" gives PICKUP. Any other code, including "Pickup" or an
 * empty one, gives DELIVERY.
 */
fun DeliveryMode.toDeliveryOption(): DeliveryModeUiModel {
    return DeliveryModeUiModel(
        deliveryMode = this,
        type = if (this.code == "pickup") CheckoutDeliveryType.PICKUP else CheckoutDeliveryType.DELIVERY
    )
}

/** The delivery modes offered at checkout, as UI models. */
data class DeliveryOptionList(val options: List<DeliveryModeUiModel>)
