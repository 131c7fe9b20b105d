/*
 * A Product callback that first passes the product to onSelected, then calls onDone if one was
 * given. The Job that onDone returns is dropped.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.Job

internal class ProductSelectionCallback(
    private val onSelected: (Product) -> Unit,
    private val onDone: (() -> Job)?,
) : (Product) -> Unit {
    override fun invoke(it: Product) {
        onSelected(it)
        onDone?.invoke()
    }
}
