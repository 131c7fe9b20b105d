package app.ui.cart

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Clears flagOne, never setting it to true.
 */
private class ResetFlagAction(
    private val flagOne: MutableState<Boolean>
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        flagOne.value = false
    }
}
