/*
 * Retrieve-position action that asks the view model to reload the user's position.
 */
package app.ui.stores

internal class StoreListRefreshLambda(
    private val viewModel: StoreFinderViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadUserPosition()
    }
}
