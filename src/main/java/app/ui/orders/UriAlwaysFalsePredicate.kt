package app.ui.orders

/**
 * Predicate that rejects every URI.
 */
private object UriAlwaysFalsePredicate : (android.net.Uri) -> Boolean {
    /**
     * Rejects every URI, so no URI ever passes this check.
     */
    override fun invoke(uri: android.net.Uri): Boolean = false
}
