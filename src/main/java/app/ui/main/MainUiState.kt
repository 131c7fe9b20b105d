package app.ui.main

/**
 * State of the bottom bar; it is shown unless a screen hides it.
 */
data class MainUiState(
    val barVisible: Boolean = true
)
