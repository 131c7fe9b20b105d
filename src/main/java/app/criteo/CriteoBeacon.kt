package app.criteo

/**
 * Beacon urls of one sponsored product; the list GETs them when the product is loaded (impression),
 * viewed or clicked.
 */
data class CriteoBeacon(
    val impressionBeacon: String? = null,
    val viewBeacon: String? = null,
    val clickBeacon: String? = null,
)
