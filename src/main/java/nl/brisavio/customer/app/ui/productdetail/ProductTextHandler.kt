/*
 * Function object that forwards typed text to the detail view model as the search term.
 */
package nl.brisavio.customer.app.ui.productdetail

class ProductTextHandler(private val fragment: ProductDetailFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        ProductDetailFragment.detailViewModelOf(fragment).updateSearchTerm(text)
    }
}
