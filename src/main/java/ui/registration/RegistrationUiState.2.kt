package ui.registration

/**
 * All flags default to false and errorMsg to null.
 */
data class RegistrationUiState(
    val showPasswordResetConfirmation: Boolean = false,
    val isLoading: Boolean = false,
    val isRegistered: Boolean = false,
    val errorMsg: String? = null
)
