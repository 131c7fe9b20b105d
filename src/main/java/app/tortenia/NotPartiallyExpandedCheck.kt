/*
 * Acts as a sheet confirmValueChange predicate that accepts every SheetValue except
 * PartiallyExpanded, which it refuses.
 */
package app.tortenia

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

@OptIn(ExperimentalMaterial3Api::class)
object NotPartiallyExpandedCheck : (SheetValue) -> Boolean {
    override fun invoke(sheetValue: SheetValue): Boolean {
        return sheetValue != SheetValue.PartiallyExpanded
    }
}
