/*
 * Singleton string callback that ignores its argument; searchBar's default for onQueryChange.
 */
package app.ui.common

internal object IgnoreQueryChange : (String) -> Unit {
    override fun invoke(ignored: String) = Unit
}
