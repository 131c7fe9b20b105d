package app.ui.orders

/**
 * Predicate that unconditionally accepts any URI.
 */
private object UriAlwaysTruePredicate : (android.net.Uri) -> Boolean {
    /**
     * Accepts every URI, so no URI is ever filtered out.
     */
    override fun invoke(uri: android.net.Uri): Boolean = true
}
