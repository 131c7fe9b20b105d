/*
 * Wraps the single product of the day, left null when the JSON omits it.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class GandalfProductOfDayComponent(

    @SerializedName("gandalfProduct")
    val gandalfProduct: Product?
) : GandalfComponent()
