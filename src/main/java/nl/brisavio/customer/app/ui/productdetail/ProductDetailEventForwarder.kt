/*
 * Function object that sends each UI message first to the product view model and then to the
 * detail view model.
 */
package nl.brisavio.customer.app.ui.productdetail

import base.BaseViewModel

class ProductDetailEventForwarder(private val fragment: ProductDetailFragment) : (BaseViewModel.UiMessage) -> Unit {
    override fun invoke(event: BaseViewModel.UiMessage) = forwardEvent(event)

    fun forwardEvent(event: BaseViewModel.UiMessage) {
        ProductDetailFragment.productViewModelOf(fragment).dispatch(event)
        ProductDetailFragment.detailViewModelOf(fragment).dispatch(event)
    }
}
