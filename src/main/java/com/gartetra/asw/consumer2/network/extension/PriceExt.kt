/*
 * Formats a price as the value to two decimals followed by its currency symbol, falling back to
 * formattedValue, or an empty string, if that throws.
 */
package com.gartetra.asw.consumer2.network.extension

import android.text.TextUtils
import com.gartetra.asw.consumer2.network.model.Price
import java.util.Currency

fun Price.retrieveFormattedValue() : String? =
    try {
        String.format("%.2f ${Currency.getInstance(
            currencyIso
        ).symbol}", value)
    } catch (e : Exception) {
        e.printStackTrace()
        if (TextUtils.isEmpty(formattedValue)) "" else formattedValue
    }
