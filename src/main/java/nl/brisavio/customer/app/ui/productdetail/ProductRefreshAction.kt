/*
 * Callback that asks the detail view model to reset its reviews.
 */
package nl.brisavio.customer.app.ui.productdetail

class ProductRefreshAction(private val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        ProductDetailFragment.detailViewModelOf(fragment).resetReviews()
    }
}
