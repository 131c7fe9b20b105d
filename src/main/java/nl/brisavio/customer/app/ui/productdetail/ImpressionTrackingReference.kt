/*
 * Passes a list of GardetorBundles, as given and even when empty, to the view model's
 * trackGardetorImpressionEvent.
 */
package nl.brisavio.customer.app.ui.productdetail

import com.gartetra.gardetor.network.model.GardetorBundle
import app.ui.productdetail.ProductDetailViewModel

internal class ImpressionTrackingReference(private val receiver: ProductDetailViewModel) : (List<GardetorBundle>) -> Unit {

    override fun invoke(bundles: List<GardetorBundle>) {
        receiver.trackGardetorImpressionEvent(bundles)
    }
}
