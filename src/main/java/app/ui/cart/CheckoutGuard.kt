/*
 * Decides what a checkout request does for a user. The checks run in a fixed order: the pharmacy
 * notice for users under 16, then the mixed-cart fastlane notice, then a branch on connection.
 * Setting either notice flag ends the call, so collection or navigation happens only when neither
 * notice applies.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.utils.navigateToRoute

class CheckoutGuard(
    private val viewModel: CartViewModel,
    private val navController: NavHostController,
    private val uiState: State<CartUiState>,
    private val pharmacyFlag: MutableState<Boolean>,
    private val fastlaneFlag: MutableState<Boolean>
) : (User, Boolean) -> Unit {
    override fun invoke(user: User, isConnected: Boolean) {

        // A missing age counts as 0, so such users always go through the pharmacy check.
        val age = user.age ?: 0

        // Users under 16 with pharmacy products in the cart get the pharmacy notice
        if (age < 16) {
            val entries = uiState.value?.cartState?.cart?.entries
            if (entries != null && entries.any { it.product?.pharmacy == true }) {
                pharmacyFlag.value = true
                return
            }
        }

        val entries = uiState.value?.cartState?.cart?.entries

        // A cart mixing fastlane and other products gets the fastlane notice
        if (entries != null && entries.any { it.product?.fastlane == true }) {
            // An entry with a null product counts as not fastlane. For example, three entries with
            // one fastlane product raise the flag, while all fastlane or none at all pass on.
            val allFast = entries.all { it.product?.fastlane == true }
            if (!allFast) {
                fastlaneFlag.value = true
                return
            }
        }

        // When connected, collection starts; otherwise the app navigates straight to CHECKOUT.
        if (isConnected) {
            viewModel.startCollect(true)
        } else {
            navigateToRoute(navController, "CHECKOUT")
        }
    }
}
