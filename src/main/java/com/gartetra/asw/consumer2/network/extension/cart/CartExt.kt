/*
 * Finds a cart's first order entry whose product code matches the given product; containment also
 * needs a positive quantity, and a null product, code or quantity counts as absent.
 */
package com.gartetra.asw.consumer2.network.extension.cart

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.product.Product

fun Cart.containsProduct(product: Product?): Boolean = (getProductEntry(product)?.quantity ?: 0) > 0
fun Cart.getProductEntry(product: Product?): OrderEntry? = product?.code?.let {code->
    entries?.firstOrNull {
        code == it.product?.code
    }
}
