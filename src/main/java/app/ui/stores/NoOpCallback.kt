/*
 * Shared callback that ignores every call, for slots that require a handler.
 */
package app.ui.stores

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
