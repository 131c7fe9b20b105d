/*
 * Predicate that is true for any SheetValue except PartiallyExpanded, so Hidden and Expanded both
 * pass.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetValue

val NotPartiallyExpandedPredicate = { it: SheetValue ->
    it != SheetValue.PartiallyExpanded
}
