/*
 * Returns PowerReviewsDisplayController.create() on each invocation, for use wherever a
 * no-argument factory function is expected.
 */
package app.ui.productdetail

import nl.brisavio.customer.app.network.powerreviews.PowerReviewsDisplayController

internal object PowerReviewsFactory : () -> PowerReviewsDisplayController {
    override fun invoke() = PowerReviewsDisplayController.create()
}
