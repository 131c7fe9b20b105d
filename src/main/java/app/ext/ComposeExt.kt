package app.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.vendors.VendorContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Collects this [Flow] as [State], bound to the lifecycle of [LocalLifecycleOwner].
 *
 * @param initialValue the initial value to be returned while the given [Flow] hasn't emitted any value yet.
 * @param minActiveState [Lifecycle.State] in which the upstream flow gets collected.
 */
@Composable
fun <T> Flow<T>.collectAsStateWithLifecycle(
    initialValue: T,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext
): State<T> = this.collectAsStateWithLifecycle(
    initialValue = initialValue,
    lifecycleOwner = LocalLifecycleOwner.current,
    minActiveState = minActiveState,
    context = context
)

/**
 * Collects this [StateFlow] as [State], bound to the lifecycle of [LocalLifecycleOwner].
 *
 * @param minActiveState [Lifecycle.State] in which the upstream flow gets collected.
 */
@Composable
fun <T> StateFlow<T>.collectAsStateWithLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext
): State<T> = this.collectAsStateWithLifecycle(
    lifecycleOwner = LocalLifecycleOwner.current,
    minActiveState = minActiveState,
    context = context
)

/**
 * Sets [content] wrapped in [VendorContent] after applying the view composition strategy.
 */
fun ComposeView.setContentWithStrategy(content: @Composable () -> Unit) = apply {
    // Disposes the composition when the view leaves the window or is released from a pool, so
    // views recycled inside lists do not keep stale compositions.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    setContent {
        // Every screen built this way gets the shared VendorContent wrapper around its content.
        VendorContent(content = content)
    }
}
