/*
 * Suspends the caller until the given bottom sheet has been shown, using SheetState's own show
 * animation.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.DelayedSheetExpandEffect(sheetState: SheetState) {
    sheetState.show()
}
