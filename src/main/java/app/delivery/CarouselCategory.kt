package app.delivery

/**
 * A category chip of the product list's category carousel.
 */
data class CarouselCategory(
    val categoryCode: String?,
    val name: String?,
)
