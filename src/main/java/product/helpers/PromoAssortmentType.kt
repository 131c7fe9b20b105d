package product.helpers

/**
 * Codes matched against the promoAssortment attribute by isPromo and isAssortment.
 */
enum class PromoAssortmentType(val value: String) {
    PROMO("P"),
    ASSORTMENT("A")
}
