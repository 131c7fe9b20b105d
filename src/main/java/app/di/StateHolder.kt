package app.di

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Only mutableState changes the value; state exposes the same flow read-only to collectors.
 */
internal class StateHolder {

    /**
     * Starts as EMPTY until a load marks it LOADED.
     */
    val mutableState = MutableStateFlow(LoadState.EMPTY)

    val state: StateFlow<LoadState> = mutableState.asStateFlow()
}
