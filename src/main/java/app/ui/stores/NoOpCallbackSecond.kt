/*
 * A second callback that does nothing, given to the details screen's back-icon slot.
 */
package app.ui.stores

internal object NoOpCallbackSecond : () -> Unit {
    override fun invoke() {}
}
