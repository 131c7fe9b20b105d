package app.ui.account

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent

/**
 * A run of consecutive promo banners, grouped by the page composers so they are drawn as one block.
 */
class PromoBannerGroupComponent(val banners: List<GandalfPromoBannerComponent>) : GandalfComponent()
