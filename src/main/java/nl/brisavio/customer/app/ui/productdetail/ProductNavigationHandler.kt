/*
 * Function object that navigates from the product detail screen to the edit-product-code
 * destination for a given product.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.ext.navigateWithOptions
import com.gartetra.asw.consumer2.network.model.product.Product
import nl.brisavio.customer.app.R

class ProductNavigationHandler(private val fragment: ProductDetailFragment) : (Product) -> Unit {
    override fun invoke(product: Product) = navigateToProductCode(product)

    fun navigateToProductCode(product: Product) {
        // A product without a code causes no navigation; otherwise the code is passed as the
        // productCode argument.
        val code = product.code ?: return
        fragment.findNavController().navigateWithOptions(R.id.editProductCodeFragment, bundleOf("productCode" to code))
    }
}
