/*
 * Immutable snapshot; codes default to null and progress to false.
 */
package app.repository

data class ProductInterestsState(val productInterestCodes: List<String>? = null, val isInProgress: Boolean = false)
