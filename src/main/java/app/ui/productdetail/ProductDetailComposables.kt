package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Collection of composable lambdas used for passing composable parameters
 * to Composables.
 */
internal object ProductDetailComposables {

    /**
     * Held as vals so callers get the same lambda instance on every recomposition instead of a
     * fresh one.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = { ItemLambda.Content(this) }

    val iconLambda: @Composable () -> Unit = { IconLambda.Content() }

    val trailingIconLambda: @Composable () -> Unit = { TrailingIconLambda.Content() }
}
