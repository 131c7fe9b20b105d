/*
 * Holds the catalog screen flags: a short-lived root-reset trigger and quick-link visibility.
 */
package app.catalog

data class CatalogUiState(
    val shouldResetRootLevel: Boolean = false,
    val showQuickLinks: Boolean = false,
)
