/*
 * Builds one lazy list key from the products in a single row.
 */
package app.ui.plp

import app.product.ProductUiState

// Stable lazy list keys: products by code, banners by their attributes, anything else by position.
internal class ProductKeyFactory {
    fun productKey(index: Int, products: List<ProductUiState>): Any {
        // Single product row: the key is the code plus a dash, since getOrNull(1) on a one-element
        // list yields null and an empty suffix, e.g. code 123 gives "123-".
        if (products.size == 1 && products.all { it.plpRenderingType == PlpRenderingType.PRODUCT }) {
            val code = products[0].product.code
            val otherCode = products.getOrNull(1)
            return "$code-${otherCode ?: ""}"
        } else if (products.size == 1 &&
            products.all {
                it.plpRenderingType == PlpRenderingType.TOP_BANNER ||
                    it.plpRenderingType == PlpRenderingType.MID_BANNER
            }
        ) {
            val isSponsored = products[0].isSponsored
            val bannerPage = products[0].bannerPage
            val renderingType = products[0].plpRenderingType
            // Without a background image the key falls back to the position, e.g. "banner_4", so
            // banners without images still get distinct keys.
            val bannerImage = products[0].rendering?.mobileBackgroundImage ?: "banner_$index"
            return "$isSponsored-$bannerPage-$renderingType-$bannerImage"
        } else {
            // Empty rows, rows with several items and single rows of any other type use the
            // position.
            return index
        }
    }
}
