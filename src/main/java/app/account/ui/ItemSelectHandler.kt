/*
 * Handles selection of a carousel card by passing the selected string to onSelect first, then
 * reporting a SELECT promotion event to onPromotion with the same fields the view handlers build.
 */
package app.account.ui

import app.account.AccountBannerCarouselComponent
import app.tracking.PromotionTracking
import app.tracking.ViewSelectMode
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

internal class ItemSelectHandler(
    private val onSelect: (String) -> Unit,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val link: String?,
    private val component: GandalfImageTextBannerComponent,
    private val account: AccountBannerCarouselComponent,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onSelect(it)
        // Unlike BannerClickHandler, this handler has no DONATE_POINTS check, so every selection
        // is reported.
        val promoId = PromotionTracking.buildPromotionId(link)
        val name = component.name ?: account.name ?: ""
        val layout = app.compose.support.resolveLayoutName(account, index)
        val image = PromotionTracking.extractImageId(component.backgroundImage)
        onPromotion(promoId ?: "", name, index, layout ?: "", image ?: "", ViewSelectMode.SELECT)
    }
}
