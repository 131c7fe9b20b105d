/*
 * Turns a badge's hex color strings into Android color ints.
 */
package com.gartetra.asw.consumer2.network.extension.product

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.gartetra.asw.consumer2.network.model.product.ProductBadge

fun ProductBadge.getBackgroundColor(context: Context): Int =
    if (backgroundColorHexCode.isNullOrEmpty()) {
        ContextCompat.getColor(
            context,
            android.R.color.transparent
        )
    } else {
        // parseColor throws IllegalArgumentException on text it cannot parse.
        Color.parseColor(backgroundColorHexCode)
    }

val ProductBadge.textColor: Int?
    get() = if (textColorHexCode.isNullOrEmpty()) {
        null
    } else {
        Color.parseColor(textColorHexCode)
    }
