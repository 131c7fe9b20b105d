/*
 * Shared String callback that ignores its argument, for clicks that need no action.
 */
package app.ui.plp

internal object NoOpStringCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
