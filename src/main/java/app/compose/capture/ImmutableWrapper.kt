/*
 * Covariant read-only holder whose equality and hashing follow its value.
 */
package app.compose.capture

data class ImmutableWrapper<out T>(
    val value: T
)
