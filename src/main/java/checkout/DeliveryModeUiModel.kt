/*
 * Derives a checkout delivery mode's display label from its delivery cost and delivery type,
 * computing it once when the model is constructed.
 */
package checkout

import app.ext.eur
import app.ext.formatValue
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.appContext

/**
 * Wrapper for delivery modes to convert DeliveryMode model to UI model
 */
data class DeliveryModeUiModel(val deliveryMode: DeliveryMode, val type: CheckoutDeliveryType) {

    val label: String

    init {
        with(deliveryMode.deliveryCost) {
            val cost: Double? = this?.value
            val context = appContext

            // A null cost counts as free, so a missing delivery cost still yields the free pickup
            // or free delivery string, while NONE gets an empty label.
            label = if (cost == 0.0 || cost == null) {
                when (type) {
                    CheckoutDeliveryType.PICKUP -> context.getString(R.string.free_pickup)
                    CheckoutDeliveryType.DELIVERY -> context.getString(R.string.free_delivery)
                    CheckoutDeliveryType.NONE -> ""
                }
            } else {
                // The symbol from eur() is prefixed to formatValue() of the delivery cost, and the
                // result fills the costs string template.
                val price = eur().symbol + formatValue()

                when (type) {
                    CheckoutDeliveryType.PICKUP -> context.getString(R.string.pickup_costs, price)
                    CheckoutDeliveryType.DELIVERY -> context.getString(R.string.delivery_costs, price)
                    CheckoutDeliveryType.NONE -> ""
                }
            }
        }
    }
}
