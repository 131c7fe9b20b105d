/*
 * A one-argument callback that passes the chosen Product to onProductSelected, then passes
 * visibleState and true to setVisibleFlag.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState
import com.gartetra.asw.consumer2.network.model.product.Product

internal class ProductSelectedCallback(
    private val onProductSelected: (Product) -> Unit,
    private val visibleState: MutableState<Boolean>,
) : (Product) -> Unit {

    override fun invoke(it: Product) {
        // The selection is forwarded before the flag is set.
        onProductSelected(it)
        setVisibleFlag(visibleState, true)
    }
}
