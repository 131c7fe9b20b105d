/*
 * Maps the screens' SearchBar arguments onto searchBar. The two open-search callbacks collapse
 * into one, as do the two placeholder names. When an open-search callback is present, the field
 * becomes read-only.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The search field as the cart, catalog and filter screens place it (over [searchBar]). With
 * [onOpenSearch] (or [onGoToSearch]) it is a read-only field that opens the search page when tapped;
 * otherwise it is editable and reports each edit to [onTextChanged]. [onDrareRia] adds the scan
 * button. [placeholder] (or [placeholderText]) replaces the default hint.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    isEditable: Boolean = true,
    showSearchMagnifierIcon: Boolean = true,
    placeholder: String? = null,
    placeholderText: String? = null,
    singleLine: Boolean = true,
    autoFocus: Boolean = true,
    onOpenSearch: (() -> Unit)? = null,
    onGoToSearch: (() -> Unit)? = null,
    onDrareRia: (() -> Unit)? = null,
    onTextChanged: (String) -> Unit = {},
) {
    // When both callbacks are given, onOpenSearch wins and onGoToSearch is never called.
    val openSearch = onOpenSearch ?: onGoToSearch
    // The field is editable only if isEditable is set and there is no open-search callback;
    // onClick does nothing when openSearch is null.
    searchBar(
        modifier = modifier,
        enabled = isEditable && openSearch == null,
        shouldFocus = autoFocus,
        showActionButton = onDrareRia != null,
        content = placeholder ?: placeholderText,
        onClick = { openSearch?.invoke() },
        onActionClick = { onDrareRia?.invoke() },
        onQueryChange = onTextChanged,
    )
}
