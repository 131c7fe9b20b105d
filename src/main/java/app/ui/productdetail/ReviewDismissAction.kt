/*
 * Pops the stored navigation controller's back stack every time it is invoked.
 */
package app.ui.productdetail

import androidx.navigation.NavHostController

internal class ReviewDismissAction(private val sheet: NavHostController) : Function0<Unit> {
    override fun invoke() {
        this.sheet.popBackStack()
    }
}
