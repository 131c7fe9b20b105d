/*
 * Holds catalog state: category layers and promotions in string-keyed maps, plus a loading flag.
 */
package app.product

import com.gartetra.asw.consumer2.network.model.promotion.CategoryPromotions

data class CatalogState(
    val categories: HashMap<String, CategoryLayer> = hashMapOf(),
    val promotions: HashMap<String, CategoryPromotions> = hashMapOf(),
    val isLoading: Boolean = false,
)
