/*
 * Function object that opens a given URL through the core view model, passing along the fragment's
 * current activity.
 */
package nl.brisavio.customer.app.ui.productdetail

class ProductMessageHandler(private val fragment: ProductDetailFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        ProductDetailFragment.coreViewModelOf(fragment).openUrl(fragment.activity, url)
    }
}
