package app.ui.productdetail

import X2.B_2

private class ReviewDismissAction(private val sheet: B_2) : Function0<Unit> {
    override fun invoke() {
        // This is the same call made after a successful submit.
        this.sheet.c0()
    }
}
