package nl.brisavio.customer.utils

import app.ui.main.MainUiState
import kotlinx.coroutines.flow.StateFlow

/** The main tab screen's bar state, readable from sheets that have no view model of their own. */
object StateViewModel {
    /** Set by the main screen's view model when it is created. */
    var mainState: StateFlow<MainUiState>? = null

    /** True when the bottom bar shows; true as well before the main screen exists. */
    fun isBottomBarVisible(): Boolean = mainState?.value?.barVisible ?: true

    /** Whether enrollment sheets take the full height: when the bottom bar is hidden. */
    fun defaultFillWidth(): Boolean = !isBottomBarVisible()
}
