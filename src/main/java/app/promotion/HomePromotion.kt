package app.promotion

/**
 * [HomePromotion] class.
 */
class HomePromotion(
    promotionId: String?,
    promotionName: String?,
    creativeName: String?,
    creativeSlot: String?,
) : PromotionBanner(promotionId, promotionName, creativeName, creativeSlot)
