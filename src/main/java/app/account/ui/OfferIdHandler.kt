/*
 * Adapts a (String) -> Unit callback into one that takes a nullable id.
 */
package app.account.ui

internal class OfferIdHandler(
    private val onOfferSelected: (String?) -> Unit,
) : (String) -> Unit {

    override fun invoke(offerId: String) {
        onOfferSelected(offerId)
    }
}
