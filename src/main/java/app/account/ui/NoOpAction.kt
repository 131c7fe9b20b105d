/*
 * An empty () -> Unit that ignores its call, usable wherever an action is required.
 */
package app.account.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
