/*
 * Zero-argument action that calls the view model's resetSelectedItems.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class ResetHostAction(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        return cartViewModel.resetSelectedItems()
    }
}
