/*
 * Callback for a loaded product that opens it in MainTabActivity, gated on the connection state
 * read at the moment of the call.
 */
package app.ui.cart

import android.content.Context
import androidx.compose.runtime.State
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlin.jvm.internal.Lambda
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.utils.ConnectionUiState

private class ProductConnectedHandler(
    private val context: Context,
    private val connection: State<ConnectionUiState>
) : Lambda<Unit>(1),
    Function1<Product, Unit>
{
    override fun invoke(product: Product) {
        return onProductLoaded(product)
    }

    private fun onProductLoaded(product: Product) {
        // Only the exact string CONNECTED passes; if the context is not a MainTabActivity, the
        // safe cast yields null and nothing is opened.
        if (connection.value.connectionState == "CONNECTED") {
            (context as? MainTabActivity)?.openProduct(product)
        }
    }
}
