/*
 * Singleton string callback that ignores its argument; searchBar's default for onFocusChange.
 */
package app.ui.common

internal object IgnoreInput : (String) -> Unit {
    override fun invoke(ignored: String) = Unit
}
