/*
 * Turns order entries, products, carts and orders into analytics parameter maps built with the put
 * helpers from app.navigation. toAnalyticsItem and productToAnalyticsItem fill largely the same
 * item keys, but the first takes prices and marketplace shop details from the entry while the
 * second reads them from the product and its best offer. The cart and order helpers pass their
 * entries to entriesToAnalyticsItems, which wraps the per-entry maps under one "items" key, or to
 * totalQuantity.
 */
package app.analytics2

import app.ext.productCode
import app.navigation.AnalyticsParamValue
import app.navigation.putBoolean
import app.navigation.putDouble
import app.navigation.putInt
import app.navigation.putLong
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode
import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.topPromotion
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import com.gartetra.asw.consumer2.network.model.voucher.Voucher

/**
 * Null codes are dropped and the rest joined with underscores, so codes A, null and B give "A_B";
 * a null list, or a joined result that is empty, gives null.
 */
fun List<Voucher>?.joinVoucherCodes(): String? =
    this?.mapNotNull { it.code }?.joinToString("_")?.takeIf { it.isNotEmpty() }

fun OrderEntry.toAnalyticsItem(
    quantity: Int = 1,
    index: Int? = null
): Map<String, AnalyticsParamValue>? {
    // An entry without a product yields null, and entriesToAnalyticsItems then drops it from the
    // list.
    val product = product ?: return null
    return buildMap {
        putString("currency", product.price?.currencyIso)
        putString("item_name", product.name)
        putString("item_id", product.productCode())
        // The fully discounted base price is preferred, and displayPrice is used only when it is
        // missing.
        putDouble("price", basePriceWithFullDiscount?.value ?: displayPrice?.value)
        putString("item_brand", product.masterBrand?.name)
        // Only the first hierarchy is read; its categories get the keys item_category,
        // item_category2, item_category3 and so on, each valued "code -  name".
        product.categoriesHierarchy?.firstOrNull()?.categories?.orEmpty()
            ?.forEachIndexed { i, category ->
                val key = if (i > 0) "item_category${i + 1}" else "item_category"
                putString(key, "${category.code} -  ${category.name}")
            }
        // ERP category codes are joined with " > "; with no categories the value is an empty
        // string.
        val bgbCat = product.erpCategories?.map { it.code }
            ?.joinToString(" > ")
            .orEmpty()
        putString("item_bgbcat", bgbCat)
        putString("item_supplier", product.supplierDescription)
        putLong("item_stock_level", product.stock?.stockLevel?.toLong() ?: 0L)
        putString(
            "item_in_stock",
            when (product.stock?.stockLevelStatus) {
                // IN_STOCK, IN_STORE_ONLY and LOW_STOCK count as in stock; any other or null
                // status reports "false".
                StockLevelStatus.IN_STOCK,
                StockLevelStatus.IN_STORE_ONLY,
                StockLevelStatus.LOW_STOCK -> "true"

                else -> "false"
            }
        )
        // && binds tighter than ||, so the item is on promo if the top promotion has a promo code
        // or any listed promotion has a non-empty one.
        putString(
            "item_on_promo",
            if (!product.topPromotion?.promoCode.isNullOrEmpty() ||
                !product.promotions.isNullOrEmpty() && product.promotions!!.any { !it.promoCode.isNullOrEmpty() }
            ) "true" else "false"
        )
        putInt("item_mmk_id", product.topPromotion?.code)
        putString("item_pro_group_id", product.topPromotion?.proGroupId)
        putBoolean("item_sponsored", false)
        putString("item_brand_type", product.masterBrand?.brandType)
        putString("item_fastlane", if (product.fastlane == true) "true" else "false")
        // Missing prices count as 0, so a base price of 10.0 with a discounted price of 7.5 gives
        // 2.5, and a missing discounted price gives the whole base price.
        putDouble("discount", (basePrice?.value ?: 0.0) - (basePriceWithFullDiscount?.value ?: 0.0))
        putDouble("item_price_original", basePrice?.value)
        // Marketplace items report the entry's shop name and id; all other items report "Shopwell"
        // and shop id "1".
        putString(
            "item_mp_origin",
            if (product.marketplaceProduct == true) shopName
            else "Shopwell"
        )
        putString(
            "item_mp_shop_id",
            if (product.marketplaceProduct == true) shopId
            else "1"
        )

        putString("item_url", product.url)
        putInt("quantity", quantity)
    }
}

fun Product.productToAnalyticsItem(
    quantity: Int? = null,
    index: Int? = null,
    isSponsored: Boolean? = null,
    itemListName: String? = null,
    itemListId: String? = null,
    eventLabel: String? = null
): Map<String, AnalyticsParamValue> = buildMap {
    putString("currency", price?.currencyIso)
    putString("item_name", name)
    putString("item_id", productCode())
    putDouble("price", price?.value)
    putString("item_brand", masterBrand?.name)
    categoriesHierarchy?.firstOrNull()?.categories?.orEmpty()
        ?.forEachIndexed { i, category ->
            val key = if (i > 0) "item_category${i + 1}" else "item_category"
            putString(key, "${category.code} -  ${category.name}")
        }

    val bgbCat = erpCategories?.map { it.code }?.joinToString(" > ").orEmpty()
    putString("item_bgbcat", bgbCat)
    putString("item_supplier", supplierDescription)
    // item_sponsored is written only when the caller passes a value.
    if (isSponsored != null)
        putString("item_sponsored", if (isSponsored) "true" else "false")
    putLong("item_stock_level", stock?.stockLevel?.toLong() ?: 0L)
    putString(
        "item_in_stock",
        when (stock?.stockLevelStatus) {
            StockLevelStatus.IN_STOCK,
            StockLevelStatus.IN_STORE_ONLY,
            StockLevelStatus.LOW_STOCK -> "true"

            else -> "false"
        }
    )
    putString(
        "item_on_promo",
        if (!topPromotion?.promoCode.isNullOrEmpty() ||
            !promotions.isNullOrEmpty() && promotions!!.any { !it.promoCode.isNullOrEmpty() }
        ) "true" else "false"
    )
    putInt("item_mmk_id", topPromotion?.code)
    putString("item_pro_group_id", topPromotion?.proGroupId)
    putString("item_brand_type", masterBrand?.brandType)
    putString("item_fastlane", if (fastlane == true) "true" else "false")
    // The old price is preferred, so a product with no oldValue reports its current price as the
    // original.
    putDouble("item_price_original", price?.oldValue ?: price?.value)
    putString(
        "item_mp_origin",
        if (marketplaceProduct == true) offersSummary?.bestOffer?.shopName
        else "Shopwell"
    )
    // With oldValue 12.0 and value 9.0 the discount is 3.0; without an oldValue both sides equal
    // value and the discount is 0.
    putDouble(
        "discount",
        (price?.oldValue ?: price?.value ?: 0.0) - (price?.value ?: 0.0)
    )
    putString(
        "item_mp_shop_id",
        if (marketplaceProduct == true) offersSummary?.bestOffer?.shopId
        else "1"
    )
    putString("item_url", url)
    putString("item_list_name", itemListName)
    putString("item_list_id", itemListId)
    // The caller's position is shifted to one-based, so position 0 is sent as 1.
    putInt("index", index?.plus(1))
    putString("event_label", eventLabel)
    putInt("quantity", quantity)
}

/**
 * A payment mode without a name gives an empty string.
 */
fun PaymentMode.getPaymentModeName() = this.name ?: ""

fun Cart.cartToAnalyticsItems() = entries.entriesToAnalyticsItems()
fun Order.orderToAnalyticsItems() = entries.entriesToAnalyticsItems()

/**
 * A null entry quantity is passed as 0, and a null list gives an empty items list.
 */
fun List<OrderEntry>?.entriesToAnalyticsItems(): Map<String, AnalyticsParamValue> =
    mapOf(
        "items" to AnalyticsParamValue.ItemListValue(
            this?.mapNotNull { it.toAnalyticsItem(it.quantity ?: 0) } ?: emptyList()
        )
    )

fun Cart.cartQuantity() = entries.totalQuantity()
fun Order.orderQuantity() = entries.totalQuantity()

/**
 * Null quantities count as 0; the Int sum is widened to Long, and a null list gives 0.
 */
fun List<OrderEntry>?.totalQuantity(): Long =
    this?.sumOf {
        it.quantity ?: 0
    }?.toLong() ?: 0L
