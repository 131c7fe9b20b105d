/*
 * Lists the user kinds, each paired with the string sent as its tracking value.
 */
package analytics

enum class UserType(val value: String) {
    LOYALTY("Loyalty"),
    E_SHOPPER("E-shopper"),
    GUEST("Guest"),
}
