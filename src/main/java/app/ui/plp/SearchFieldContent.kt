/*
 * Renders the shared searchBar in its active form, fed with the header's searched text and the
 * four callbacks given at construction.
 */
package app.ui.plp

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.searchBar
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState

internal class SearchFieldContent(
    private val headerState: ProductListHeaderUiState,
    private val onBack: () -> Unit,
    private val onQueryChange: (String) -> Unit,
    private val onSearch: (String) -> Unit,
    private val onClear: (String) -> Unit,
) {

    @Composable
    fun Content() {
        // A null searchedText shows as an empty field. hasText is false for null, empty or
        // whitespace-only text, so a value of two spaces still appears in the field but counts as
        // having no text.
        searchBar(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = headerState.searchedText ?: "",
            isActive = true,
            hasText = !headerState.searchedText.isNullOrBlank(),
            onBack = onBack,
            onQueryChange = onQueryChange,
            onSearch = onSearch,
            onClear = onClear,
        )
    }
}
