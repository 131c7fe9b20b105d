/*
 * Clear-search action that clears the view model's search query.
 */
package app.ui.stores

internal class StoreListRetryLambda(
    private val viewModel: StoreFinderViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.clearSearchQuery()
}
