/*
 * Aliases give the club use cases their own names for UiState, plus an error subtype that carries
 * the failure.
 */
package app.ui.cards

/** Result state of the club's use cases: the names their callers use for this package's UiState. */
typealias KVState<T> = UiState<T>

typealias KVStateSuccess<T> = UiStateSuccess<T>

/** A failed load of offers (or of another club use case), carrying the cause. */
class OffersError<T>(val exception: Throwable) : UiState<T>()
