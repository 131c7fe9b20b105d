/*
 * Singleton product callback that ignores its argument; RecentlyViewedItem passes it as the
 * carousel's product action.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Product callback that does nothing.
 */
internal object NoOpProductAction : Lambda<kotlin.Unit>(1), Function1<Product, kotlin.Unit> {
    override fun invoke(it: Product) {
        // no-op
    }
}
