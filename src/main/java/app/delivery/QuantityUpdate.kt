package app.delivery

/** A change of a product's quantity in the cart, from [oldQuantity] to [newQuantity]. */
data class QuantityUpdate(val oldQuantity: Int, val newQuantity: Int) {
    /** The quantity to set in the cart. */
    val quantity: Int get() = newQuantity
}

/** The name CartUpdate and the product cards use for a [QuantityUpdate]. */
typealias UiState = QuantityUpdate
