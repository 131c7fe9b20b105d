/*
 * A () -> Unit singleton whose invoke does nothing when it is called.
 */
package app.account.ui

internal object NoOpCallback : () -> Unit {
    override fun invoke() {

    }
}
