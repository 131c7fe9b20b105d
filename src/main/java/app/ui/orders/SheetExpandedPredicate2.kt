package app.ui.orders

import androidx.compose.material3.SheetValue

/**
 * Predicate that returns `true` if the sheet value is any state except
 * [SheetValue.PartiallyExpanded].
 */
private object SheetExpandedPredicate2 : (SheetValue) -> Boolean {
    /**
     * Returns false only for PartiallyExpanded, so that state is the one rejected.
     */
    override fun invoke(it: SheetValue): Boolean = it != SheetValue.PartiallyExpanded
}
