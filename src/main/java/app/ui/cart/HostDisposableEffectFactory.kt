/*
 * DisposableEffect body that returns a RestoreOnDisposeHandle, so the view model's resetState runs
 * when the effect is disposed.
 */
package app.ui.cart

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Lambda

internal class HostDisposableEffectFactory(
    private val cartViewModel: CartViewModel
) : Lambda<DisposableEffectResult>(1),
    Function1<DisposableEffectScope, DisposableEffectResult>
{
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return RestoreOnDisposeHandle(cartViewModel)
    }
}
