/*
 * Renders an offline note field as a lazy list item when search state with non-blank text exists,
 * wiring its text-change and check callbacks to action objects.
 */
package app.ui.plp

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ProductItemContent(
    private val search: ProductListViewModel.SearchOfflineNoteState?,
    private val onTextChange: (String) -> Unit,
    private val onClear: () -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Nothing is drawn when the state is null or its text is empty or blank.
        val text = search?.text?.ifBlank { null } ?: return
        search?.let {
            // Each action is remembered against its inputs, so a new one is built only when a
            // callback or the text changes.
            OfflineNoteField(
                modifier = Modifier.padding(16.dp),
                text = text,
                isCollapsed = search.isChecked,
                onTextChange = remember(onTextChange, text, onClear) { ChainedCallbackAction(onTextChange, text, onClear) },
                onChecked = remember(onTextChange, text) { CallbackAction(onTextChange, text) }
            )
        }
    }
}
