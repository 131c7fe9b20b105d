/*
 * Remembers a nullable Int state, starting as null, kept across recompositions of the calling
 * composable.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
private fun IntStateInitializer(): MutableState<Int?> {
    return remember {
        mutableStateOf(null)
    }
}
