/*
 * Singleton no-argument callback that does nothing; searchBar's default for onActionClick.
 */
package app.ui.common

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
