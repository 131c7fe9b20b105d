/*
 * A private suspending CoroutineScope extension whose body performs no work.
 */
package app.ui.productdetail

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.AllReviewsSheetEffect() {
}
