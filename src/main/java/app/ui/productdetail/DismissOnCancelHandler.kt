/*
 * A (Throwable?) -> Unit callback that pops the navigation back stack and ignores the throwable,
 * whether null or not.
 */
package app.ui.productdetail

import androidx.navigation.NavHostController

internal class DismissOnCancelHandler(
    private val navigator: NavHostController,
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        navigator.popBackStack()
    }
}
