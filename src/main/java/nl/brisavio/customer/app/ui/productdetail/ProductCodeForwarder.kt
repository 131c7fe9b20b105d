/*
 * Function object that takes a product and asks the fragment's product view model to load it by
 * its code.
 */
package nl.brisavio.customer.app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product

class ProductCodeForwarder(private val fragment: ProductDetailFragment) : (Product) -> Unit {
    override fun invoke(product: Product) = forwardProductCode(product)

    fun forwardProductCode(product: Product) {
        // Products without a code are ignored.
        val code = product.code ?: return
        ProductDetailFragment.productViewModelOf(fragment).loadProductByCode(code)
    }
}
