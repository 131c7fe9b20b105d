/*
 * Callback that closes the out-of-stock popup by calling the view model.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class HostActionForwarder(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        return cartViewModel.closeOutOfStockPopup()
    }
}
