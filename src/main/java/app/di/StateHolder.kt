package app.di

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Only loadState changes the value; state exposes the same flow read-only to collectors.
 */
class StateHolder {

    /**
     * Starts as EMPTY until a load marks it LOADED.
     */
    val loadState = MutableStateFlow(LoadState.EMPTY)

    val state: StateFlow<LoadState> = loadState.asStateFlow()
}
