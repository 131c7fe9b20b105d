package accountdeletion

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

// Rejects any change of the sheet to the partially expanded state.
@OptIn(ExperimentalMaterial3Api::class)
internal object PartiallyExpandedCheck : (SheetValue) -> Boolean {
    /**
     * Returning false blocks the transition; expanded and hidden are still allowed, so the sheet
     * can close.
     */
    override fun invoke(value: SheetValue): Boolean {
        return value != SheetValue.PartiallyExpanded
    }
}
