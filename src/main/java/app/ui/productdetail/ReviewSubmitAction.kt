package app.ui.productdetail

import androidx.navigation.NavHostController

internal class ReviewSubmitAction(private val onSubmit: Function1<String, Unit>, private val sheet: NavHostController) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Blank or whitespace-only input is ignored and leaves the sheet open. Otherwise it
        // submits first, then pops the sheet off the back stack.
        if (!it.isBlank()) {
            this.onSubmit.invoke(it)
            this.sheet.popBackStack()
        }
    }
}
