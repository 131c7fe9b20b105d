/*
 * Turns a one-argument product callback into the two-argument form, passing whether the product's
 * pharmacy flag is true, so a null flag counts as false.
 */
package app.ui.plp

import com.gartetra.asw.consumer2.network.model.product.Product

internal class PharmacyClickAdapter(
    private val callback: (Product, Boolean) -> Unit,
) {
    fun onProductSelected(product: Product) =
        callback(product, product.pharmacy == true)
}
