/*
 * Two-argument callback that forwards a product code and a quantity, both strings, unchanged to
 * the view model's super-deal cart add.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class AddToCartHandler(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(2),
    Function2<String, String, Unit>
{
    override fun invoke(productCode: String, quantity: String) {
        return cartViewModel.addSuperDealProductToCart(
            productCode,
            quantity
        )
    }
}
