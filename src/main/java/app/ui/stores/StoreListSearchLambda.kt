/*
 * Forwards each search query to the view model's store search.
 */
package app.ui.stores

internal class StoreListSearchLambda(
    private val viewModel: StoreFinderViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.searchStores(query)
}
