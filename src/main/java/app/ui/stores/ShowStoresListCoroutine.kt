package app.ui.stores

// Mostra la lista dei negozi
internal fun showStoresList(
    viewModel: StoreFinderViewModel,
) {
    // Only asks the view model to switch destination to the store list.
    viewModel.updateDestination(
        destination = StoreScreen.STORES_LIST,
    )
}
