package nl.brisavio.customer.app.ui.productdetail

import app.base.BaseViewModel

/**
 * Sends one event payload to both view models, product first, then detail.
 */
class ProductDetailEventForwarder(private val fragment: ProductDetailFragment) {

    fun forwardEvent(event: BaseViewModel.Event) {
        ProductDetailFragment.productViewModelOf(fragment).dispatch(event.payload)
        ProductDetailFragment.detailViewModelOf(fragment).dispatch(event.payload)
    }
}
