/*
 * Reads the X-Total-Count header as an Int: null when the header is absent, NumberFormatException
 * when it is not numeric.
 */
package com.gartetra.asw.consumer2.network.extension.order

import com.gartetra.asw.consumer2.network.model.order.OrderHistory
import retrofit2.Response

val Response<OrderHistory>.totalItem: Int?
    get() = headers().get("X-Total-Count")?.toInt()
