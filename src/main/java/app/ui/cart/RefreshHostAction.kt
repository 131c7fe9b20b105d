/*
 * Zero-argument action that asks the view model to delete every cart item.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class RefreshHostAction(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        return cartViewModel.deleteAllItems()
    }
}
