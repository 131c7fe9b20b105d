/*
 * Zero-argument callback over one boolean state; RecentlyViewedItem remembers it as the carousel's
 * reviews click.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Sets the given boolean state to true.
 */
internal class SetTrueAction(
    private val booleanState: MutableState<Boolean>,
) : Lambda<kotlin.Unit>(0), Function0<kotlin.Unit> {
    override fun invoke() {
        // Repeated calls pass true again each time.
        setBoolean(booleanState, true)
    }
}
