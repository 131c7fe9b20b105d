package app.order.ui

import app.di.ConfigKey2 as RemoteConfigKey
import app.ext.formatAddress
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.product.MissedPromotion
import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import product.helpers.topPromotion
import nl.brisavio.customer.app.core.KVApp
import org.jsoup.Jsoup
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * UI model for a single entry of an online order.
 */
data class OnlineOrderEntryUiModel(
    val entry: OrderEntry? = null,
    override val isSelected: Boolean = false,
    val userPoints: Int? = null,
    val shouldCartShowBasePriceWithFullDiscount: Boolean =
        KVApp.instance.get().getConfigValue<Boolean>(RemoteConfigKey.ShouldCartShowBasePriceWithFullDiscount) == true,
) : SelectableModel(isSelected) {
    val orderEntry: OrderEntry? get() = entry

    /** A product the cart may not be ordered with (no longer purchasable). */
    val isForbidden: Boolean get() = entry?.product?.purchasable == false

    /** The entry is paid with loyalty points. */
    val hasRedeemablePoints: Boolean = getRedeemLoyaltyPoints() > 0

    // True when the entry is not paid with points and its effective price differs from the base price.
    val hasDiscountedPrice: Boolean =
        !hasRedeemablePoints && getEffectivePriceValue() != null && getEffectivePriceValue() != getBasePriceValue()

    // The fully discounted base price when enabled, otherwise the display price, with two decimals.
    val priceText = BigDecimal(
        entry?.basePriceWithFullDiscount?.value?.takeIf { shouldCartShowBasePriceWithFullDiscount }
            ?: entry?.displayPrice?.value
            ?: 0.0,
    ).setScale(2, RoundingMode.HALF_UP).toString()

    val formattedBasePrice = entry?.basePrice?.formattedValue ?: ""
    /**
     * A missing quantity counts as one unit.
     */
    val quantity = entry?.quantity ?: 1
    val sortedMissedPromotions = entry?.missedOfferMessages?.sortedWith(MissedPromotionByPriority())
    /**
     * The first message of the highest-priority missed promotion, with any run of whitespace
     * collapsed to one space, e.g. "Buy\n  two" becomes "Buy two".
     */
    val firstMessage = sortedMissedPromotions
        ?.takeIf { it.isNotEmpty() }
        ?.get(0)
        ?.messages
        ?.takeIf { it.isNotEmpty() }
        ?.get(0)
        ?.replace("\\s+".toRegex(), " ")
        ?: ""

    /**
     * The second message of the same promotion, or empty when it has fewer than two messages.
     */
    val secondMessage = sortedMissedPromotions
        ?.takeIf { it.isNotEmpty() }
        ?.get(0)
        ?.messages
        ?.takeIf { it.size > 1 }
        ?.get(1)
        ?.replace("\\s+".toRegex(), " ")
        ?: ""

    val promoUrl = sortedMissedPromotions
        ?.takeIf { it.isNotEmpty() }
        ?.get(0)
        ?.promoUrl
        ?: ""

    val fastlane: Boolean = entry?.product?.fastlane == true
    val pharmacy: Boolean = entry?.product?.pharmacy == true
    val digitalProduct: Boolean = entry?.product?.digitalProduct == true

    val hasLoyaltyPoints: Boolean = entry?.product?.loyaltyProductPoints != null
    val isLoyaltyProduct: Boolean = entry?.product?.isLoyaltyProduct == true

    /**
     * Same test as hasRedeemablePoints.
     */
    val hasRedeemPointsForProduct: Boolean = (entry?.redeemLoyaltyPointsForProduct ?: 0) > 0

    val marketplace: Boolean = entry?.product?.marketplaceProduct == true
    val minOrderQuantity: Int = entry?.product?.minOrderQuantity ?: 1
    /**
     * Int.MAX_VALUE stands for no upper order limit, so MAX is never reported without one.
     */
    val maxOrderQuantity: Int = entry?.product?.maxOrderQuantity ?: Int.MAX_VALUE

    val entryNumber: Int = entry?.entryNumber ?: 0
    val productName: String = entry?.product?.name ?: ""
    /**
     * With no entry, each instance gets a fresh random code, so two otherwise equal null-entry
     * models are not equal and do not share a key.
     */
    val productCode: String = entry?.product?.code ?: UUID.randomUUID().toString()
    /**
     * Same as productCode: a missing offer id becomes a random value per instance, so it never
     * matches another model.
     */
    val offerId: String = entry?.offerId ?: UUID.randomUUID().toString()

    val sortedMissedOffers = entry?.missedOfferMessages?.sortedWith(MissedOfferByPriority())
    val appliedPromotions = entry?.appliedPromotions

    /**
     * The product's promotion whose code matches the first missed offer's promotion code: the
     * product's top promotion when its code matches, otherwise the first matching entry of the
     * product's promotions.
     */
    val topPromotion: TopPromotion? = run {
        // When there is no missed offer the code is null, and then a product top promotion whose
        // code is also null counts as a match.
        val code = sortedMissedOffers?.firstOrNull()?.promotionCode
        val productTopPromotion = entry?.product?.topPromotion
        // A null top promotion with a null code also takes this branch and yields null.
        if (productTopPromotion?.code == code) {
            productTopPromotion
        } else {
            entry?.product?.promotions.orEmpty().firstOrNull { it.code == code }
        }
    }

    /**
     * Headline for the entry's first applied promotion: the badge headline of the product's
     * promotion with the same code, or the applied promotion's message when the product has no
     * such promotion. Empty when there is no applied promotion or it has no number.
     */
    val cartHeadline: String = run {
        val appliedPromotion = appliedPromotions?.firstOrNull() ?: return@run ""
        // The applied promotion's number is matched against the product promotion codes. Without a
        // number there is nothing to match, so the headline is empty.
        val code = appliedPromotion.promoNumber ?: return@run ""
        val productTopPromotion = entry?.product?.topPromotion
        if (productTopPromotion != null && productTopPromotion.code == code) {
            // A matching top promotion without a badge headline falls back to the applied message.
            // A match in the promotion list falls back to empty instead.
            productTopPromotion.badge?.headline ?: appliedPromotion.message ?: ""
        } else {
            val matchingPromotion = entry?.product?.promotions.orEmpty().firstOrNull { it.code == code }
            if (matchingPromotion != null) {
                matchingPromotion.badge?.headline ?: ""
            } else {
                appliedPromotion.message ?: ""
            }
        }
    }

    /** The [topPromotion]'s badge headline, falling back to the first missed offer's title. */
    val badgeHeadline: String? = topPromotion?.badge?.headline ?: sortedMissedOffers?.firstOrNull()?.title

    /** The [topPromotion]'s title, or empty. */
    val title: String = topPromotion?.title ?: ""

    /** The [topPromotion]'s long description without a leading asterisk, or empty. */
    val longDescription: String = topPromotion?.longDescription?.let { desc ->
        val text = Jsoup.parse(desc).text()
        // Asterisks are stripped only when the text starts with one, and then replace drops every
        // asterisk, so "*a*b" becomes "ab".
        if (text.indexOf("*") == 0) text.replace("*", "") else text
    } ?: ""

    val message: String = entry?.appliedPromotions?.firstOrNull()?.message ?: ""

    /** What the reorder list describes a promotion with when it has no long description. */
    val fallbackDescription: String get() = message

    val finalLongMessage: String = run {
        val longMessage = entry?.appliedPromotions?.firstOrNull()?.longMessage
            ?.let { message -> Jsoup.parse(message).text() }
            ?: ""
        // Same rule as the long description: a leading asterisk makes every asterisk go, so "*x*"
        // becomes "x", while "x*" stays as it is.
        if (longMessage.indexOf("*") == 0) longMessage.replace("*", "") else longMessage
    }

    /** Formatted address of the entry's delivery point of service, or null. */
    val deliveryAddress: String? = entry?.deliveryPointOfService?.address?.formatAddress()

    /** True when [userPoints] cover [entryPoints] for the given [quantity]. */
    fun canAffordPoints(entryPoints: Int, userPoints: Int, quantity: Int): Boolean =
        pointsQuantityLimitFor(entryPoints, userPoints, quantity) == null

    fun getBasePriceText(): String {
        // Rounded half-up to two decimals, e.g. 1.5 gives "1.50". A missing base price gives
        // "0.00".
        return BigDecimal(
            entry?.basePrice?.value ?: 0.0,
        ).setScale(2, RoundingMode.HALF_UP).toString()
    }

    private fun getBasePriceValue(): Double? {
        return entry?.basePrice?.value
    }

    private fun getEffectivePriceValue(): Double? {
        // Mirrors priceText's fallback chain, but always prefers the fully discounted price,
        // whatever the remote config says.
        return entry?.basePriceWithFullDiscount?.value ?: entry?.displayPrice?.value
    }

    private fun getRedeemLoyaltyPoints(): Int {
        return entry?.redeemLoyaltyPointsForProduct ?: 0
    }

    /** Why an [amount] of units is not selectable, or null when it is allowed (the quantity rule). */
    fun quantityLimitFor(amount: Int): QuantityLimit? = when {
        // Below the order minimum: removal if the minimum is one unit,
        // otherwise a modal when the product has a larger minimum order.
        amount < minOrderQuantity && minOrderQuantity == 1 -> QuantityLimit.REMOVE_PRODUCT
        // Below a minimum larger than one, a modal is shown instead of a plain removal.
        amount < minOrderQuantity && minOrderQuantity > 1 -> QuantityLimit.REMOVE_MODAL
        amount > maxOrderQuantity -> QuantityLimit.MAX
        else -> null // Allowed
    }

    /** The points limit when [userPoints] are below [entryPoints] times [quantity], otherwise null. */
    private fun pointsQuantityLimitFor(entryPoints: Int, userPoints: Int, quantity: Int): QuantityLimit? =
        if (userPoints < entryPoints * quantity) {
            // The entry points times quantity is an Int product, e.g. 150 points times 3 needs at
            // least 450 user points.
            QuantityLimit.POINTS
        } else {
            null
        }

    /** True when [amount] is within the min/max order limits (see [quantityLimitFor]). */
    fun isQuantityAllowed(amount: Int): Boolean = quantityLimitFor(amount) == null

    fun isQuantityBelowStock(shouldCheckStockLevel: Boolean, amount: Int): Boolean {
        var shouldShowWarningMaxOrderQuantity = true
        if (shouldCheckStockLevel) {
            // Strict comparison: an amount equal to the maximum returns false.
            shouldShowWarningMaxOrderQuantity = amount < getMaxQuantity(shouldCheckStockLevel)
        }
        return shouldShowWarningMaxOrderQuantity
    }

    fun canIncreaseQuantity(shouldCheckStockLevel: Boolean): Boolean {
        var shouldShowWarningMaxOrderQuantity = true
        if (shouldCheckStockLevel) {
            // With no entry quantity this assumes the maximum, so increasing is refused.
            val checkQuantity = this.entry?.quantity ?: Integer.MAX_VALUE
            val maxQuantity = this.getMaxQuantity(shouldCheckStockLevel)

            shouldShowWarningMaxOrderQuantity =
                if (checkQuantity >= maxQuantity) {
                    false
                } else {
                    true
                }
        }
        return shouldShowWarningMaxOrderQuantity
    }

    fun getMaxQuantity(shouldCheckStockLevel: Boolean): Int {
        var maxQuantity = Integer.MAX_VALUE
        if (shouldCheckStockLevel) {
            val maxQuantityFromStockLevel = this.entry?.stockData?.stockLevel?.toInt()
                ?: Integer.MAX_VALUE
            val maxQuantityFromMaxOrder = this.entry?.product?.maxOrderQuantity
                ?: Integer.MAX_VALUE
            // The smaller limit wins, e.g. stock level 3 and max order 5 give 3. If both are
            // missing, there is no limit.
            maxQuantity = minOf(maxQuantityFromStockLevel, maxQuantityFromMaxOrder)
        } else {
            maxQuantity = this.entry?.product?.maxOrderQuantity ?: Integer.MAX_VALUE
        }
        return maxQuantity
    }

    /**
     * Sorts by descending priority, so get(0) and firstOrNull() pick the highest-priority missed
     * promotion.
     */
    class MissedPromotionByPriority : Comparator<MissedPromotion> {
        override fun compare(mpL: MissedPromotion, mpR: MissedPromotion): Int {
            return compareValues(mpR.priority, mpL.priority)
        }
    }

    class MissedOfferByPriority : Comparator<MissedPromotion> {
        override fun compare(meL: MissedPromotion, meR: MissedPromotion): Int {
            return compareValues(meR.priority, meL.priority)
        }
    }
}
