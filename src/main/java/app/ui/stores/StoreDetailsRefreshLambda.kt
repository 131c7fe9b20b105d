/*
 * Back action that pops the top destination off the navigation stack.
 */
package app.ui.stores

import androidx.navigation.NavHostController

internal class StoreDetailsRefreshLambda(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
