/*
 * Predicate rejecting only PartiallyExpanded; the opt-in is needed because SheetValue is
 * experimental Material 3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetValue

private object SheetNotPartiallyExpandedFilter : (SheetValue) -> Boolean {
    /**
     * Returns false for PartiallyExpanded and true for Hidden and Expanded.
     */
    override fun invoke(it: SheetValue) = it != SheetValue.PartiallyExpanded
}
