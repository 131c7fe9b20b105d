/*
 * Disposable effect result whose dispose resets the view model's state.
 */
package app.ui.cart

import androidx.compose.runtime.DisposableEffectResult

class RestoreOnDisposeHandle(
    private val cartViewModel: CartViewModel
) : DisposableEffectResult {
    override fun dispose() {
        cartViewModel.resetState()
    }
}
