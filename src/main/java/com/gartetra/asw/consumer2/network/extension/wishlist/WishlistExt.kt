/*
 * Sums wishlist product prices, counting a null entry list, product, price or value as 0.0.
 */
package com.gartetra.asw.consumer2.network.extension.wishlist

import com.gartetra.asw.consumer2.network.model.wishlist.Wishlist

fun Wishlist.totalValue(): Double {
    var total = 0.0

    entries?.forEach {
        total += it.product?.price?.value ?: 0.0
    }

    return total
}
