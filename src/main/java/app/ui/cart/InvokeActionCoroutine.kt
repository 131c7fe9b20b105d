/*
 * Suspending wrapper that runs the given action once.
 */
package app.ui.cart

private suspend fun invokeActionCoroutine(action: () -> Unit) {
    action()
}
