/*
 * Returns the value of the Value's query, or null when there is no query.
 */
package com.gartetra.asw.consumer2.network.extension

import com.gartetra.asw.consumer2.network.model.product.Value

fun Value.getQueryValue():String? {
    query?.apply {
        return query?.value
    }
    return null
}
