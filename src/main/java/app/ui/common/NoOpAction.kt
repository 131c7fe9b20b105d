/*
 * Singleton no-argument callback that does nothing; searchBar's default for onClick.
 */
package app.ui.common

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
