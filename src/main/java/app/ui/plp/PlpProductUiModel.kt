package app.ui.plp

import app.criteo.CriteoBeacon
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.criteo.model.CriteoPlacementRendering

/**
 * PLP item used to render a product or a banner.
 */
data class PlpProductUiModel(
    val product: Product,
    val isSponsored: Boolean = false,
    val rendering: CriteoPlacementRendering? = null,
    val criteoBeacon: CriteoBeacon? = null,
    val renderingType: PlpRenderingType = PlpRenderingType.PRODUCT,
    val bannerPage: Int? = null
)
