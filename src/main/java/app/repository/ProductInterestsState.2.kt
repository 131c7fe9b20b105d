package app.repository

/**
 * Starts empty and idle until interests are loaded.
 */
data class ProductInterestsState(
    val productInterestCodes: List<String> = emptyList(),
    val isInProgress: Boolean = false
)
