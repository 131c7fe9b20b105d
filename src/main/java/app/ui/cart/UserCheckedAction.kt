/*
 * Action that continues with the current user if one is present and otherwise marks sign-in as
 * started and runs the fallback.
 */
package app.ui.cart

import androidx.compose.runtime.State
import com.gartetra.asw.consumer2.network.model.user.User
import kotlin.jvm.internal.Lambda

internal class UserCheckedAction(
    private val cartState: State<CartUiState>,
    private val onCheck: (User, Boolean) -> Unit,
    private val cartViewModel: CartViewModel,
    private val onFallback: () -> Unit
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        val user = cartState.value.user
        // The user is read from state at call time; onCheck always receives false here, and
        // setSigningIn(true) happens before onFallback runs.
        if (null != user) {
            onCheck(
                user,
                false
            )
        } else {
            cartViewModel.setSigningIn(true)
            onFallback()
        }
    }
}
