/*
 * Extension helpers that read promo flags, texts, legal pairs, color and size data and variant
 * codes from a Product, many of them accepting a null receiver. Most values come from the first
 * extendedAttributes or categories entry with a fixed code. Color and size lookups scan top-level
 * variant matrix entries whose option code equals the product's code and whose parent category
 * matches a VariantType, then fall back to categories. Variant code lists come from a recursive
 * walk that appends into one shared list.
 */
package product.helpers

import com.gartetra.asw.consumer2.network.model.product.ExtendedAttribute
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.asw.consumer2.network.model.product.VariantCategory
import com.gartetra.asw.consumer2.network.model.product.VariantMatrix
import org.jsoup.Jsoup

/**
 * A null product, a missing attribute or any value other than exactly "P" gives false.
 */
fun Product?.isPromo(): Boolean {
    return this.findPromoAssortmentAttribute()?.value == PromoAssortmentType.PROMO.value
}

fun Product?.isAssortment(): Boolean {
    return this.findPromoAssortmentAttribute()?.value == PromoAssortmentType.ASSORTMENT.value
}

/**
 * Takes the first attribute with that code, so later duplicates are ignored.
 */
fun Product?.findPromoAssortmentAttribute(): ExtendedAttribute? {
    return this
        ?.extendedAttributes
        ?.find { it.code == "promoAssortment" }
}

val Product.topPromotion: TopPromotion?
    get() = promotions?.firstOrNull()

/**
 * Comparing with false means a null pharmacy or loyalty flag also makes the product non-standard.
 */
val Product?.isStandardProduct: Boolean
    get() = this != null && pharmacy == false && isLoyaltyProduct == false

val Product?.targetConsumerAge: String?
    get() = this
        ?.extendedAttributes
        ?.find { it.code == "targetConsumerAge" }
        ?.value

/**
 * Blank values become null; otherwise Jsoup drops the HTML tags and keeps only the visible text.
 */
val Product?.informativeText: String?
    get() = this
        ?.extendedAttributes
        ?.find { it.code == "informativeText3" }
        ?.value
        ?.takeIf { it.isNotBlank() }
        ?.let { Jsoup.parse(it).text() }

/**
 * Each attribute whose code starts with legalInfo in any case yields one pair, for example
 * "Brand|Acme" gives ("Brand", "Acme"), "Brand" gives ("Brand", ""), a null value gives ("", "")
 * and parts after a second bar are dropped.
 */
val Product?.legalInfo: List<Pair<String, String>>?
    get() = this
        ?.extendedAttributes
        ?.filter { it.code?.startsWith("legalInfo", ignoreCase = true) == true }
        ?.map { legalAttr ->
            // Each value holds "first|second"
            val keyValue: List<String>? = legalAttr
                .value
                ?.split("|")
            Pair(
                first = keyValue
                    ?.getOrNull(0)
                    .orEmpty(),
                second = keyValue
                    ?.getOrNull(1)
                    .orEmpty(),
            )
        }

/**
 * Unlike informativeText, the stored value is returned with no blank check or HTML stripping.
 */
val Product?.rawInformativeText: String?
    get() = this
        ?.productInformation
        ?.get("informativeText3")

val Product.colorCode: String?
    get() {
        // Only top-level entries are checked, and because forEach is inline the return leaves the
        // getter itself.
        variantMatrix?.forEach { variantMatrix ->
            if (variantMatrix.parentVariantCategory matchesVariantType VariantType.Color && variantMatrix.variantOption?.code == code) {
                return variantMatrix.variantValueCategory?.code
            }
        }

        // The categories fallback runs only when the matrix has entries but none matched, so a
        // null or empty matrix gives null even if a color category exists.
        if (variantMatrix.isNullOrEmpty()) {
            return null
        } else {
            return categories
                ?.find { category -> category.code == "color" }
                ?.name
        }
    }

val Product.colorName: String?
    get() {
        variantMatrix?.forEach { variantMatrix ->
            if (variantMatrix.parentVariantCategory matchesVariantType VariantType.Color && variantMatrix.variantOption?.code == code) {
                return variantMatrix.variantValueCategory?.name
            }
        }

        if (variantMatrix.isNullOrEmpty()) {
            return null
        } else {
            return categories
                ?.find { category -> category.code == "color" }
                ?.name
        }
    }

/**
 * Same lookup as colorName, using the Size keywords and the category coded size.
 */
val Product.sizeName: String?
    get() {
        variantMatrix?.forEach { variantMatrix ->
            if (variantMatrix.parentVariantCategory matchesVariantType VariantType.Size && variantMatrix.variantOption?.code == code) {
                return variantMatrix.variantValueCategory?.name
            }
        }

        if (variantMatrix.isNullOrEmpty()) {
            return null
        } else {
            return categories
                ?.find { category -> category.code == "size" }
                ?.name
        }
    }

/**
 * Uses the first category whose code starts with "#".
 */
val Product.hashCategoryCode: String?
    get() = categories
        ?.find { category -> category.code?.startsWith("#") == true }
        ?.code

val Product.hashCategoryName: String?
    get() = categories
        ?.find { category -> category.code?.startsWith("#") == true }
        ?.name

val Product.sizeCategoryName: String?
    get() = categories
        ?.find { category ->
            category.url?.contains("eu-") == true
                    || category.url?.contains("/size") == true
                    || category.url?.contains("maat") == true
        }
        ?.name

/**
 * Covers the whole matrix tree, keeping codes under color-named parents in visiting order,
 * duplicates included.
 */
val Product?.colorVariantCodes: List<String>
    get() = if (this == null) emptyList() else collectVariantCodes(
        listProductsCodes = mutableListOf(),
        rootVm = variantMatrix,
        variantType = VariantType.Color,
    )

fun Product?.sizeVariantCodes(hasColorVariants: Boolean): List<String> {
    if (this == null) return emptyList()
    // With color variants only top-level entries for this product's own option are walked, so the
    // result holds the sizes under the current color.
    return if (hasColorVariants) {
        // Only the variants that belong to this product's own option
        val filteredVm: List<VariantMatrix>? = variantMatrix
            ?.filter { it.variantOption?.code == code }

        collectVariantCodes(
            listProductsCodes = mutableListOf(),
            rootVm = filteredVm,
            variantType = VariantType.Size,
        )
    } else {
        collectVariantCodes(
            listProductsCodes = mutableListOf(),
            rootVm = variantMatrix,
            variantType = VariantType.Size,
        )
    }
}

/**
 * The name must equal a keyword ignoring case, not merely contain one; a null category or name
 * gives false.
 */
infix fun VariantCategory?.matchesVariantType(variantType: VariantType): Boolean {
    val name = this?.name
        ?: return false
    return variantType.keywords.any { name.equals(it, ignoreCase = true) }
}

/**
 * Walks the variant matrix tree and adds every option code to [listProductsCodes],
 * restricted to [variantType] when one is given.
 */
private fun collectVariantCodes(
    listProductsCodes: MutableList<String>,
    rootVm: List<VariantMatrix>?,
    variantType: VariantType?,
): List<String> {
    // A node's code is added before its elements are visited, and the walk continues into children
    // even when the node has no code or does not match.
    rootVm?.forEach { vm ->
        vm.variantOption?.code?.let { code ->
            if (
                variantType == null
                || vm.parentVariantCategory matchesVariantType variantType
            ) {
                listProductsCodes.add(code)
            }
        }
        collectVariantCodes(
            listProductsCodes = listProductsCodes,
            rootVm = vm.elements,
            variantType = variantType,
        )
    }
    // The list passed in is filled and returned, so all recursive calls share one accumulator.
    return listProductsCodes
}
