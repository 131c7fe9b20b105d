/*
 * Groups a product's colour and size variants, both defaulting to empty lists.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.VariantType

data class Variants(
    val colorVariants: List<Product> = emptyList(),
    val sizeVariants: List<Product> = emptyList(),
) {
    /**
     * The when expression must cover every VariantType, so adding a new type fails to compile
     * until it is mapped here.
     */
    fun getVariantsByType(variantType: VariantType): List<Product> =
        when (variantType) {
            VariantType.Size -> sizeVariants
            VariantType.Color -> colorVariants
        }
}
