/*
 * Classifies page components as standalone or not; the page composers use this to decide where a
 * run of promo banners ends.
 */
package app.repository

import app.ui.account.PromoBannerGroupComponent
import com.gartetra.aswgandalf.model.GandalfBlocksGridComponent
import com.gartetra.aswgandalf.model.GandalfBlogInspirationComponent
import com.gartetra.aswgandalf.model.GandalfBuyAgainComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfImageCarouselComponent
import com.gartetra.aswgandalf.model.GandalfLoyaltyComponent
import com.gartetra.aswgandalf.model.GandalfProductOfDayComponent
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import com.gartetra.aswgandalf.model.GandalfStoreLocatorComponent
import com.gartetra.aswgandalf.model.GandalfTextComponent
import com.gartetra.aswgandalf.model.GandalfTopProductsComponent

/**
 * Returns true only for the listed types. GandalfBuyAgainComponent and every unlisted type return
 * false, so a new component type does not split a banner run until it is added here.
 * PromoBannerGroupComponent counts as standalone. The composers test for
 * GandalfPromoBannerComponent before calling this, so that entry does not close a group there.
 */
fun GandalfComponent.isStandaloneComponent(): Boolean {
    return when (this) {
        is GandalfImageCarouselComponent,
        is GandalfProductOfDayComponent,
        is GandalfLoyaltyComponent,
        is GandalfTopProductsComponent,
        is GandalfBlogInspirationComponent,
        is GandalfCategoryCarouselComponent,
        is GandalfPromoBannerComponent,
        is PromoBannerGroupComponent,
        is GandalfBlocksGridComponent,
        is GandalfStoreLocatorComponent,
        is GandalfTextComponent,
        is GandalfQuickLinksComponent,
        is GandalfCountdownComponent,
        is GandalfExtendedBannerCarouselComponent,
        is GandalfProductRecallComponent -> true

        is GandalfBuyAgainComponent -> false

        else -> false
    }
}
