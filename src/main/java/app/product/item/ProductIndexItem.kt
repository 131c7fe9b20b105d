/*
 * Wraps a product as a list item with its index, destination, grid span and sponsored flag, all
 * nullable and with no defaults, so every caller passes each one.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductIndexItem(
    val product: Product,
    val index: Int?,
    val itemListId: Destination?,
    val viewType: ProductGridSpan?,
    val isSponsored: Boolean?
) : ListItem()
