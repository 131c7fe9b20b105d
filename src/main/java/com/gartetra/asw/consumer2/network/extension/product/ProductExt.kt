/*
 * Extension helpers that pull display values out of product network models, such as variant type
 * and value names, variant images and colour codes, stock state, fragrance notes and attributes.
 * Most variant helpers read the variant matrix first and fall back to the variant value categories
 * when the matrix gives nothing. Several helpers match entries against the product's own code
 * rather than against a parameter. Every helper returns null or false on missing data and never
 * throws.
 */
package com.gartetra.asw.consumer2.network.extension.product

import com.gartetra.asw.consumer2.network.model.product.ExtendedAttribute
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.ProductInformationKeys
import com.gartetra.asw.consumer2.network.model.product.PromotionProduct
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import com.gartetra.asw.consumer2.network.model.product.VariantMatrix
import com.gartetra.asw.consumer2.network.model.product.VariantOption

/**
 * Returns the first matrix entry whose option code equals the given code; a null code matches an
 * entry whose option or option code is null.
 */
fun Product.getVariantMatrixForCodeOrNull(code: String?): VariantMatrix? {
    return variantMatrix?.find {
        it.variantOption?.code == code
    }
}

/**
 * Inside the lambda, code is the receiver product's own code, so this returns the category name of
 * the matrix entry that describes this product.
 */
fun Product.getVariantTypeForCodeOrNull(): String? {
    return variantMatrix?.find {
        it.variantOption?.code == code
    }?.parentVariantCategory?.name
}

/**
 * The fallback applies the same index at both levels; index 1 reads the second super category of
 * the second value category.
 */
fun Product.getVariantTypeOrNull(index: Int = 0): String? {
    return variantMatrix?.getOrNull(index)?.parentVariantCategory?.name
        ?: variantValueCategories?.getOrNull(index)?.superCategories?.getOrNull(index)?.name
}

/**
 * The fallback takes the first value category's name, whichever variant it belongs to.
 */
fun Product.getVariantValueNameForCodeOrNull(): String? {
    return variantMatrix?.find {
        it.variantOption?.code == code
    }?.getVariantValueNameOrNull() ?: variantValueCategories?.firstOrNull()?.name
}

fun Product.getVariantValueNameOrNull(index: Int = 0): String? {
    return variantMatrix?.getOrNull(index)?.getVariantValueNameOrNull()
        ?: variantValueCategories?.getOrNull(index)?.name
}

/**
 * Prefers the option marked selected on the first base option, then falls back to the first entry
 * of that base option's options.
 */
fun Product.getSelectedOrFirstVariantOption() =
    baseOptions
        ?.getOrNull(0)
        ?.selected
        ?: baseOptions
            ?.getOrNull(0)
            ?.options
            ?.getOrNull(0)

/**
 * If no option can be chosen, the compared code is null, so the first entry with a null option or
 * option code matches.
 */
fun Product.getSelectedVariantMatrix() = variantMatrix?.find { variantMatrixItem ->
    variantMatrixItem?.variantOption?.code == getSelectedOrFirstVariantOption()?.code
}

fun VariantMatrix.getVariantValueNameOrNull() = variantValueCategory?.name

/**
 * Takes the image of the first qualifier only.
 */
fun VariantMatrix.getVariantImageOrNull() = variantOption?.variantOptionQualifiers?.getOrNull(0)?.image

/**
 * Searches the first base option's options for the product's own code, then the matrix entries.
 */
fun Product.getProductVariantOption() =
    baseOptions?.getOrNull(0)?.options?.find { it.code == code } ?: variantMatrix?.find { it.variantOption?.code == code }?.variantOption

/**
 * When several entries share a key, the first one wins; the same holds for the four lookups below.
 */
fun Product.getTopNotes(): String? = productInformation?.entry?.find { it.key == ProductInformationKeys.TOP_NOTES.key }?.value

fun Product.getHeartNotes(): String? = productInformation?.entry?.find { it.key == ProductInformationKeys.HEART_NOTES.key }?.value

fun Product.getBaseNotes(): String? = productInformation?.entry?.find { it.key == ProductInformationKeys.BASE_NOTES.key }?.value

fun Product.getIngredients(): String? = productInformation?.entry?.find { it.key == ProductInformationKeys.INGREDIENTS.key }?.value

fun Product.getUses(): String? = productInformation?.entry?.find { it.key == ProductInformationKeys.IGC_USES.key }?.value

fun Product.getSecondaryPromotion() = promotions?.firstOrNull()

/**
 * Keeps the text before the first comma; "a,b" gives "a", a code without a comma is returned
 * whole, and an empty code gives an empty string, not null.
 */
fun VariantMatrix.getColorVariantHex() = variantValueCategory?.code?.split(",")?.getOrNull(0)

fun Product.getColorVariantHex(index: Int = 0) = variantMatrix?.getOrNull(index)?.getColorVariantHex() ?: variantValueCategories?.getOrNull(index)?.code?.split(",")?.getOrNull(0)

/**
 * Both url and name must be non-blank.
 */
fun Product.hasProductCategory(): Boolean =
    !productCategory?.url.isNullOrBlank() && !productCategory?.name.isNullOrBlank()

fun Product.isInStock() = !isOutOfStock()

/**
 * A missing stock, an OUT_OF_STOCK status or a level of exactly 0 counts as out of stock; a null
 * level with another status counts as in stock.
 */
fun Product.isOutOfStock() =
    stock == null
        || stock.stockLevelStatus == StockLevelStatus.OUT_OF_STOCK
        || stock.stockLevel == 0L

/**
 * Uses the same stock rule as the product version.
 */
fun PromotionProduct.isOutOfStock() =
    stock == null
        || stock.stockLevelStatus == StockLevelStatus.OUT_OF_STOCK
        || stock.stockLevel == 0L

/**
 * Uses the same stock rule for a single variant option.
 */
fun VariantOption.isOutOfStock() =
    stock == null
        || stock.stockLevelStatus == StockLevelStatus.OUT_OF_STOCK
        || stock.stockLevel == 0L

/**
 * Returns [ExtendedAttribute.value] when the attribute [ExtendedAttribute.code] is "uses".
 */
fun Product.getUsesExtendedAttribute(): String? =
    extendedAttributes?.find { it.code == "uses" }?.value

/**
 * Returns [ExtendedAttribute.value] when the attribute [ExtendedAttribute.code] is "otcProductIndicator".
 */
fun Product.getOtcExtendedAttribute(): String? =
    extendedAttributes?.find { it.code == "otcProductIndicator" }?.value

/**
 * Returns [ExtendedAttribute.value] when the attribute [ExtendedAttribute.code] is "formulation".
 */
fun Product.getFormulationExtendedAttribute(): String? =
    extendedAttributes?.find { it.code == "formulation" }?.value

/**
 * Both brand url and name must be non-blank.
 */
fun Product.hasMasterBrand(): Boolean =
    !masterBrand?.brandUrl.isNullOrBlank() && !masterBrand?.name.isNullOrBlank()

fun Product.hasMasterBrandCategory(): Boolean =
    !masterBrand?.category?.url.isNullOrBlank() && !masterBrand?.category?.name.isNullOrBlank()
