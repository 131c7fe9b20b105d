/*
 * Groups a non-null list of order entries into one value, without parcel support.
 */
package com.gartetra.asw.consumer2.network.model.order

data class MultipleUpdateCartRequest(
    val orderEntries: List<OrderEntry>
)
