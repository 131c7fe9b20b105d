/*
 * Names two store screens: the stores list and one store's details.
 */
package app.ui.stores

enum class StoreScreen {
	STORES_LIST,
	STORE_DETAILS
}
