/*
 * Singleton Product callback that ignores its argument and does nothing.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product

object ProductNoOpLambda : (Product) -> Unit {
    override fun invoke(it: Product) {}
}
