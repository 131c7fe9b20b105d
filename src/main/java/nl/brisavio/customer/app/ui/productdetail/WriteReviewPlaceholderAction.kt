package nl.brisavio.customer.app.ui.productdetail

/**
 * Calling this throws NotImplementedError, which crashes if it is wired to a live button.
 */
object WriteReviewPlaceholderAction : () -> Unit {
    override fun invoke() {
        TODO("Scrivi recensione")
    }
}
