/*
 * A no-argument callback that closes the current destination by popping the back stack.
 */
package app.ui.productdetail

import androidx.navigation.NavHostController

internal class DismissSheetAction(
    private val navigator: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navigator.popBackStack()
    }
}
