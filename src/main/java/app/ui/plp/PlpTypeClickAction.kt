/*
 * A no-argument callback that routes a click by the header's plpType. PURCHASED_PRODUCTS runs
 * onPurchasedProducts, and any other value runs onOtherTypes.
 */
package app.ui.plp

import nl.brisavio.customer.model.PLPType
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState

internal class PlpTypeClickAction(
    private val headerState: ProductListHeaderUiState,
    private val onPurchasedProducts: () -> Unit,
    private val onOtherTypes: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // plpType is read at click time, but from the headerState instance captured when this
        // action was built.
        when (headerState.plpType) {
            PLPType.PURCHASED_PRODUCTS -> onPurchasedProducts.invoke()
            else -> onOtherTypes.invoke()
        }
    }
}
