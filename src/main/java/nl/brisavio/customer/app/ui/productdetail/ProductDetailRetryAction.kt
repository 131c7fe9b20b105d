/*
 * Callback that asks the fragment's detail view model to retry.
 */
package nl.brisavio.customer.app.ui.productdetail

class ProductDetailRetryAction(private val fragment: ProductDetailFragment) : () -> Unit {

    override fun invoke() {
        ProductDetailFragment.detailViewModelOf(fragment).retry()
    }
}
