/*
 * Marks an entry as free if any of three flags is true; a null flag counts as false.
 */
package com.gartetra.asw.consumer2.network.extension.order

import com.gartetra.asw.consumer2.network.model.order.OrderEntry

val OrderEntry.isFreeProduct: Boolean
    get() = (isGwp == true) || (giveAway == true) || (freeSample == true)
