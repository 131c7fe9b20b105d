/*
 * Supplies a private UiError handler that accepts any error and deliberately ignores it.
 */
package app.ui.cart

import app.error.UiError
import kotlin.jvm.functions.Function1

private object NoOpEventHandler : Function1<UiError, Unit> {
    override fun invoke(it: UiError) {
        // no op
    }
}
