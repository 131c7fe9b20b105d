/*
 * Ties the collection of one-off events to the caller's time in composition.
 */
package ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow

/**
 * Collects a view model's one-off events while the caller is in composition and hands each one to
 * [handler] once. Collection restarts only when the flow itself changes.
 */
@Composable
fun <E> Flow<E>.HandleEvents(handler: (E) -> Unit) {
    // Keeps the latest handler, so a recomposition that passes a new lambda uses it at once
    // without restarting collection.
    val currentHandler by rememberUpdatedState(handler)
    LaunchedEffect(this) {
        collect { currentHandler(it) }
    }
}
