/*
 * Orders variant matrices by parts of their category name, each call returning a new sorted list.
 */
package com.gartetra.asw.consumer2.network.model

import com.gartetra.asw.consumer2.network.model.product.VariantMatrix

fun List<VariantMatrix>.sortByName(): List<VariantMatrix> {
    return sortedWith { o1, o2 ->
        compareValues(
            o1.variantValueCategory?.name?.filter{it.isLetter()},
            o2.variantValueCategory?.name?.filter{it.isLetter()}
        )
    }
}

/**
 * Only the digits of each name are compared, as text, so names "A10" and "B9" reduce to "10" and
 * "9" and "10" sorts first; a null category or name sorts before any value.
 */
fun List<VariantMatrix>.sortBySizeOrColorCode() : List<VariantMatrix> {
    return sortedWith { o1, o2 ->
        compareValues(
            o1.variantValueCategory?.name?.filter{it.isDigit()},
            o2.variantValueCategory?.name?.filter{it.isDigit()}
        )
    }
}
