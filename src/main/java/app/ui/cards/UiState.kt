/*
 * Sealed root of UI states, generic over the value type a state carries.
 */
package app.ui.cards

sealed class UiState<T>
