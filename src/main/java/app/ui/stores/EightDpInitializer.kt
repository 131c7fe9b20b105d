/*
 * Remembers a float state starting at 8, kept across recompositions; each calling composable gets
 * its own state.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember

@Composable
private fun EightDpInitializer(): MutableFloatState {
    return remember {
        mutableFloatStateOf(8f)
    }
}
