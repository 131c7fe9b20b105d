/*
 * Closed set of redeem outcomes; InsufficientPoints carries both point counts.
 */
package app.delivery

sealed class RedeemResult {
    data object NotLoyalUserAttempt : RedeemResult()
    data class InsufficientPoints(val requiredPoints: Int, val userPoints: Int) : RedeemResult()
}
