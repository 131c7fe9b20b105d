package app.criteo

import com.gartetra.criteo.model.CriteoPlacementDetail

/**
 * Beacon urls of one sponsored product; the list GETs them when the product is loaded (impression),
 * viewed or clicked.
 */
data class CriteoBeacon(
    val impressionBeacon: String? = null,
    val viewBeacon: String? = null,
    val clickBeacon: String? = null,
    /** The placement the product is sponsored in: its own view beacon goes out after the product's. */
    val placementDetail: CriteoPlacementDetail = CriteoPlacementDetail(),
) {
    /** The view beacon as the list's visibility effect sends it. */
    val viewBeaconUrl: String get() = viewBeacon.orEmpty()
}
