/*
 * Maps an order entry to a recap product line: a missing name becomes empty, a missing quantity 0,
 * and a missing total gives no price.
 */
package ui.product

import com.gartetra.asw.consumer2.network.model.order.OrderEntry

/** A product line as the order recap shows it. */
data class ProductUiModel(
    val name: String,
    val quantity: Int,
    val price: String?,
)

fun OrderEntry.toProductUiModel() = ProductUiModel(
    name = product?.name.orEmpty(),
    quantity = quantity ?: 0,
    price = totalPrice?.formattedValue,
)
