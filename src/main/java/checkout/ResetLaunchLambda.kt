package checkout

import S0.G0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetLaunchLambda(
    val scope: CoroutineScope,
    val onReset: () -> Unit,
    val sheetState: G0_2,
    val isAddressError: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Each invocation starts a new coroutine in scope; repeated taps can run several
        // concurrently.
        scope.launch { ResetAndInvokeCoroutine(onReset, sheetState, isAddressError) }
    }
}
