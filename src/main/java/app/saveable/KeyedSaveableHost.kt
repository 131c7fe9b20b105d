package app.saveable

import androidx.compose.runtime.Composable

interface KeyedSaveableHost {

    /**
     * Compose the content of the host for the requested key.
     */
    @Composable
    fun composeKeyed(
        key: Any?,
        content: @Composable () -> Unit
    )

    /**
     * Discards content of the host for the requested key.
     */
    fun discard(key: Any)
}
