package app.ui.cart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

/**
 * Holds the popup body as a single shared lambda, so it is not rebuilt on every recomposition.
 */
internal object CartOutOfStockPopupComposableSingletons {
    // The callback result is ignored; a missing callback makes the click a no-op
    val outOfStockContent: @Composable (Modifier, (() -> Job)?) -> Unit = { modifier, onSuperdeal ->
        OutOfStockComposable(modifier, { onSuperdeal?.invoke() })
    }
}
