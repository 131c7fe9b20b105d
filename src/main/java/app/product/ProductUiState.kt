/*
 * Holds what the screen needs to show one product: the product, the chosen quantity and cart
 * limits, wishlist and loyalty flags, sponsored placement data with its beacon and banner page,
 * stock status, and delivery, USP, APD and medical details.
 */
package app.product

import app.criteo.CriteoBeacon
import app.delivery.APDItem
import app.delivery.DeliveryOption
import app.ui.common.BottomSheetType
import app.ui.plp.PlpRenderingType
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.criteo.model.CriteoPlacementRendering

/**
 * Only product, quantity and cartProductType lack defaults, so every caller must pass them. Being
 * a data class, it can be updated with copy().
 */
data class ProductUiState(
    val product: Product,
    val quantity: Int,
    val cartMaxOrderQuantity: Int? = null,
    val cartMinOrderQuantity: Int = 1,
    val notifyStatus: ScanState = ScanState.NoneState,
    val hasWishlist: Boolean = false,
    val inWishlist: Boolean = false,
    val isLoggedUser: Boolean = false,
    val isLoyaltyUser: Boolean = false,
    val loyaltyPointsBalance: Int = 0,
    val isSponsored: Boolean = false,
    val plpRenderingType: PlpRenderingType = PlpRenderingType.PRODUCT,
    val rendering: CriteoPlacementRendering? = null,
    val criteoBeacon: CriteoBeacon? = null,
    val bannerPage: Int? = null,
    val stockLevel: Int? = null,
    val isOutOfStock: Boolean = false,
    val outOfStockLabel: String? = null,
    val isOfflineNoteEnabled: Boolean = false,
    val cartProductType: BottomSheetType,
    val uspItems: List<DeliveryOption> = emptyList(),
    val dynamicUSPItems: List<Pair<String, Int>> = emptyList(),
    val apdItems: List<APDItem> = emptyList(),
    val medicalInfo: ProductMedicalInfo? = null,
)
