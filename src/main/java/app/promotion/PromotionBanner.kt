package app.promotion

import app.common.ListItem

/**
 * Banner class: [PromotionBanner]
 *
 * @property promotionId The id of the banner.
 * @property promotionName The name of the banner.
 * @property creativeName The name of the image.
 * @property creativeSlot The slot of the banner.
 * @property locationId The location of the market, resolved by default.
 */
abstract class PromotionBanner(
    val promotionId: String?,
    val promotionName: String?,
    val creativeName: String?,
    val creativeSlot: String?,
    val locationId: Market = resolveLocation(),
) : ListItem()
