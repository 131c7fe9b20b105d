/*
 * Holds the loading flag and the encrypted token, which is null until built or when encryption
 * fails.
 */
package engagement

data class EngagementUiState(
    val isLoading: Boolean = false,
    val authToken: String? = null,
)
