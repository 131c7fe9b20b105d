package app.ui.cart

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.update

class ResetStateAction(private val viewModel: CartViewModel) : Function0<Unit> {
    override fun invoke() {
        // Only the first state flag changes; everything else keeps its current value.
        viewModel.stateFlow.update {
            it.copy(isLoading = true)
        }
    }
}
