/*
 * Singleton string callback that ignores its argument; searchBar's default for onSubmit.
 */
package app.ui.common

internal object IgnoreSubmit : (String) -> Unit {
    override fun invoke(ignored: String) = Unit
}
