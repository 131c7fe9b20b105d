/*
 * Immutable registration screen state: reset notice, loading, registered flag, optional error.
 */
package ui.registration

data class RegistrationUiState(
    val showPasswordResetConfirmation: Boolean = false,
    val isLoading: Boolean = false,
    val isRegistered: Boolean = false,
    val errorMsg: String? = null
)
