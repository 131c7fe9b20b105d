/*
 * Function object that passes a chosen review sort order to the detail view model's updateSort.
 */
package nl.brisavio.customer.app.ui.productdetail

import app.delivery.ReviewSortOrder

class ProductSelectionHandler(private val fragment: ProductDetailFragment) : (ReviewSortOrder) -> Unit {
    override fun invoke(sort: ReviewSortOrder) = applySelection(sort)

    fun applySelection(sort: ReviewSortOrder) {
        ProductDetailFragment.detailViewModelOf(fragment).updateSort(sort)
    }
}
