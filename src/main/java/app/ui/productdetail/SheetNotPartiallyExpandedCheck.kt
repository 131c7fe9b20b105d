/*
 * Returns false only for PartiallyExpanded; Hidden and Expanded both yield true.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.productdetail

import androidx.compose.material3.SheetValue

val SheetNotPartiallyExpandedCheck = { it: SheetValue ->
    it != SheetValue.PartiallyExpanded
}
