/*
 * Predicate accepting any SheetValue except PartiallyExpanded; the file-wide opt-in covers the
 * experimental Material 3 sheet API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetValue

private object SheetNotPartiallyExpandedCheck2 : (SheetValue) -> Boolean {
    /**
     * Expanded and Hidden give true; PartiallyExpanded gives false.
     */
    override fun invoke(it: SheetValue) = it != SheetValue.PartiallyExpanded
}
