/*
 * Callback that uses the fragment's nav controller to open the registration screen. Its arguments
 * are built from the product-detail destination.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.navigation.fragment.findNavController
import app.delivery.Destination
import app.ext.navigateWithOptions
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment

class RegistrationNavigationAction(private val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().navigateWithOptions(
            R.id.registrationFragment,
            RegistrationFragment.createArgs(Destination.PdpDestination),
        )
    }
}
