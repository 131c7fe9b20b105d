/*
 * An immutable loading flag, where withLoading returns a changed copy and never mutates the
 * original.
 */
package gandalf

data class LoadingState(
    val isLoading: Boolean = false,
) {
    fun withLoading(isLoading: Boolean) = copy(
        isLoading = isLoading
    )
}
