/*
 * Function object that takes no arguments and does nothing.
 */
package nl.brisavio.customer.app.ui.productdetail

private object NoOpLambda : () -> Unit {
    override fun invoke() {
    }
}
