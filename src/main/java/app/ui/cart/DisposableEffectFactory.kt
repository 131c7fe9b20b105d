/*
 * Serves as a DisposableEffect body: it ignores the scope and returns a CartCallbackAdapter
 * wrapping the view model, and that adapter is the result disposed later.
 */
package app.ui.cart

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Lambda

private class DisposableEffectFactory(
    private val cartViewModel: CartViewModel
) : Lambda<DisposableEffectResult>(1),
    Function1<DisposableEffectScope, DisposableEffectResult>
{
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return CartCallbackAdapter(cartViewModel)
    }
}
