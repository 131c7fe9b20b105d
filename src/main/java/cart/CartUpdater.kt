/*
 * Bridges view-based cells to the coroutine cart repository: each call launches on a main-thread
 * scope, waits for the repository and then runs the caller's callbacks on that same thread.
 * getCart prefers the cart that is already loaded. The write calls wrap their work in
 * onProgress(true) and onProgress(false), and the companion clamps quantities before they are
 * sent.
 */
package cart

import app.repository.CartRepository
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** Cart access for view-based product cells: runs the cart repository's calls and reports back on the main thread. */
class CartUpdater {
    /**
     * Koin resolves the repository lazily, on first use rather than at construction.
     */
    private val cartRepository by KoinJavaComponent.inject<CartRepository>(CartRepository::class.java)
    private val scope = MainScope()

    /** The current cart (fetched when none is loaded yet); null when it cannot be had. */
    fun getCart(onCart: (Cart?) -> Unit) {
        scope.launch {
            // A cart already held in the flow's current value answers at once, without fetching.
            cartRepository.cartStateFlow.value.cart?.let { return@launch onCart(it) }
            onCart(cartRepository.updateCart().cart)
        }
    }

    fun addToCart(product: Product, onProgress: (Boolean) -> Unit, onSuccess: () -> Unit) {
        // A product without a code returns before any callback runs, so no progress is shown.
        val code = product.code ?: return
        scope.launch {
            onProgress(true)
            val result = cartRepository.addToCart(code, 1)
            onProgress(false)
            if (result is CartRepository.Result.Success) onSuccess()
        }
    }

    fun updateQuantity(product: Product, quantity: Int, onProgress: (Boolean) -> Unit, onUpdated: () -> Unit, onDone: () -> Unit) {
        scope.launch {
            onProgress(true)
            val result = cartRepository.updateQuantity(product, quantity)
            onProgress(false)
            if (result is CartRepository.Result.Success) onUpdated()
            onDone()
        }
    }

    companion object {
        /** Limits a requested quantity to 0..the product's maximum (15 without one); onOverMax runs when it was above. */
        fun getValidQuantity(product: Product, requested: Int, previous: Int, onOverMax: () -> Unit): Int {
            // Example: with a maximum of 10, a request for 12 runs onOverMax and gives 10, while a
            // request for -3 gives 0 and does not run it.
            val max = product.maxOrderQuantity ?: 15
            if (requested > max) onOverMax()
            return requested.coerceIn(0, max)
        }
    }
}
