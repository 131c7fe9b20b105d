/*
 * Callback that submits an order entry together with the current user through the onSubmit
 * function it was given.
 */
package app.ui.cart

import androidx.compose.runtime.State
import app.order.ui.OnlineOrderEntryUiModel
import com.gartetra.asw.consumer2.network.model.user.User
import kotlin.jvm.internal.Lambda

private class EntrySubmitHandler(
    private val onSubmit: (User?, OnlineOrderEntryUiModel) -> Unit,
    private val cartState: State<CartUiState>
) : Lambda<Unit>(1),
    Function1<OnlineOrderEntryUiModel, Unit>
{
    override fun invoke(entry: OnlineOrderEntryUiModel) {
        return submitEntry(entry)
    }

    private fun submitEntry(entry: OnlineOrderEntryUiModel) {
        // cartState.value is read at call time, so the user passed is the one current then and may
        // be null.
        onSubmit(
            cartState.value.user,
            entry
        )
    }
}
