/*
 * No-argument callback that pops the fragment's navigation back stack; the Boolean result is
 * dropped.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.navigation.fragment.findNavController

internal class NavigateBackAction(private val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().popBackStack()
    }
}
