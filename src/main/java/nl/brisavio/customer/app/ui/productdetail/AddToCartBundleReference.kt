/*
 * Function object that forwards a chosen GardetorBundle to ProductDetailViewModel.addToCartBundle
 * wherever a (GardetorBundle) -> Unit is expected.
 */
package nl.brisavio.customer.app.ui.productdetail

import com.gartetra.gardetor.network.model.GardetorBundle
import app.ui.productdetail.ProductDetailViewModel

internal class AddToCartBundleReference(private val receiver: ProductDetailViewModel) : (GardetorBundle) -> Unit {

    override fun invoke(bundle: GardetorBundle) {
        receiver.addToCartBundle(bundle)
    }
}
