/*
 * Generic envelope whose nullable result field holds a payload of type T.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianResponse<T>(
    @SerializedName("result")
    val result: T? = null
)
