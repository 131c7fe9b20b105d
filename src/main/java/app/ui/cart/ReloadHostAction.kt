/*
 * Zero-argument action that deletes only the selected cart items via the view model.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class ReloadHostAction(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        return cartViewModel.deleteSelectedItems()
    }
}
