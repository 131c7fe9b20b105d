/*
 * Turns cart and home promotions into events that differ only by name. Both pass themselves as the
 * PromotionBanner, and its fields are read again on each parameters access.
 */
package app.analytics.promotion

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.promotion.CartPromotion2
import app.promotion.HomePromotion
import app.promotion.PromotionBanner

/** Analytics event named [name], with the fields of a [PromotionBanner]; null fields are left out. */
class PromotionBannerEvent(
    name: String,
    private val banner: PromotionBanner
) : AnalyticsEvent(name) {
    /**
     * mutableMapOf keeps insertion order, so parameters appear in the order of these putParam
     * calls.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("promotion_id", banner.promotionId)
            putParam("promotion_name", banner.promotionName)
            putParam("creative_name", banner.creativeName)
            putParam("creative_slot", banner.creativeSlot)
            // The reported location_id is the hash property of locationId, not locationId itself.
            putParam("location_id", banner.locationId.hash)
        }
}

/** Mapper function for [CartPromotion2] to **cart_promotion**. */
fun CartPromotion2.toEvent() = PromotionBannerEvent("cart_promotion", this)

/** Mapper function for [HomePromotion] to **home_promotion**. */
fun HomePromotion.toEvent() = PromotionBannerEvent("home_promotion", this)
