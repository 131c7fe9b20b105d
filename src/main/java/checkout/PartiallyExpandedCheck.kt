/*
 * Returns true for any sheet value except PartiallyExpanded, such as Hidden or Expanded.
 */
package checkout

import androidx.compose.material3.SheetValue

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal val PartiallyExpandedCheck: (SheetValue) -> Boolean = { it != SheetValue.PartiallyExpanded }
