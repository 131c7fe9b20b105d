/*
 * Sends a VIEW promotion event to onPromotion each time it is invoked, whatever its Boolean
 * argument, except when the account layout equals the DONATE_POINTS value.
 */
package app.account.ui

import app.account.AccountBannerCarouselComponent
import app.tracking.PromotionTracking
import app.tracking.ViewSelectMode
import app.ui.account.PointsBannerType
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

private class BannerViewHandler(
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
        // The banner's name wins over the account's name, with an empty string when both are null;
        // a null promo id, layout or image id also becomes an empty string.
        val promoId = PromotionTracking.buildPromotionId(link)
        val name = component.name ?: account.name ?: ""
        val layout = app.compose.support.resolveLayoutName(account, index)
        val image = PromotionTracking.extractImageId(component.backgroundImage)

        onPromotion(promoId ?: "", name, index, layout ?: "", image ?: "", ViewSelectMode.VIEW)
    }
}
