/*
 * Says whether the loyalty sign-up may be shown, defaulting to allowed.
 */
package gandalf

data class LoyaltySignUpState(
    val canShow: Boolean = true,
)
