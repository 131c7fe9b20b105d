/*
 * Pairs a product with an optional quantity; its index is private, so only this class can read it.
 */
package app.product.item

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductIndexQuantityItem(
    val product: Product,
    private val index: Int?,
    val quantity: Int?
): ListItem()
