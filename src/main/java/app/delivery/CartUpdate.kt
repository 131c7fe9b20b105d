/*
 * Carries a product with its quantity UiState, plus an optional index and list destination.
 */
package app.delivery

import app.navigation.Destination
import com.gartetra.asw.consumer2.network.model.product.Product

data class CartUpdate(
    val product: Product,
    val index: Int?,
    val listId: Destination?,
    val quantityUpdate: UiState
)
