/*
 * A (Throwable?) -> Unit callback that calls onExpand only if the sheet is not visible at the
 * moment of the call. The throwable is ignored, so null and non-null arguments behave the same.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetState

internal class ExpandOnDismissHandler(
    private val sheetState: SheetState,
    private val onExpand: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        if (!sheetState.isVisible) {
            onExpand()
        }
    }
}
