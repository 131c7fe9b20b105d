/*
 * Predicate that returns true for every bottom sheet value except PartiallyExpanded.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

@OptIn(ExperimentalMaterial3Api::class)
object PartiallyExpandedPredicate : (SheetValue) -> Boolean {

    override fun invoke(value: SheetValue) = value != SheetValue.PartiallyExpanded

}
