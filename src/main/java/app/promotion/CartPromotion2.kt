package app.promotion

/**
 * [CartPromotion2] class.
 */
class CartPromotion2(
    promotionId: String?,
    promotionName: String?,
    creativeName: String?,
    creativeSlot: String?,
) : PromotionBanner(promotionId, promotionName, creativeName, creativeSlot)
