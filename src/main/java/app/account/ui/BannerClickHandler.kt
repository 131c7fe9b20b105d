/*
 * Reports a promotion VIEW event to onPromotion when invoked, ignoring its Boolean argument,
 * unless the account layout equals the DONATE_POINTS value, in which case nothing is sent.
 * PointsItemContent passes it as each card's visibility callback.
 */
package app.account.ui

import app.account.AccountBannerCarouselComponent
import app.tracking.PromotionTracking
import app.tracking.ViewSelectMode
import app.ui.account.PointsBannerType
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

internal class BannerClickHandler(
    private val account: AccountBannerCarouselComponent,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val link: String?,
    private val component: GandalfImageTextBannerComponent,
    private val index: Int,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (account.layout == PointsBannerType.DONATE_POINTS.value) {
            return
        }
        val promoId = PromotionTracking.buildPromotionId(link)
        val name = component.name ?: account.name ?: ""
        val layout = app.compose.support.resolveLayoutName(account, index)
        val image = PromotionTracking.extractImageId(component.backgroundImage)

        // Null promo id, layout name and image id become empty strings, so onPromotion always
        // receives non-null text.
        onPromotion(promoId ?: "", name, index, layout ?: "", image ?: "", ViewSelectMode.VIEW)
    }
}
