/*
 * Shows a modal bottom sheet with one selectable row per ProductListSorting value, and highlights
 * the row equal to currentSort. Tapping a different row reports it through onSortingSelected, then
 * animates the sheet closed and calls onDismiss once that hide finishes. The close button runs the
 * same hide-then-dismiss sequence without a selection, while a swipe or an outside tap calls
 * onDismiss directly. No selection is stored here: the highlight moves only when the caller passes
 * a new currentSort.
 */
package app.compose.singletons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.DialogCloseButton as dialogCloseButton
import app.ui.common.ListSelectableItem as listSelectableItem
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.model.ProductListSorting
import ui.theme.IconSets.primaryIcons

/**
 * Composable for the sorting bottom sheet in the product list.
 * @param currentSort The currently selected sort option.
 * @param onSortingSelected Callback invoked when a new sort option is selected.
 * @param onDismiss Callback invoked when the bottom sheet is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductListSortBottomSheet(
    currentSort: ProductListSorting,
    onSortingSelected: (ProductListSorting) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height and hides it from
    // there, with no half-height resting state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // The hide animations run in this scope, which is tied to this composable. invokeOnCompletion
    // also fires when the job is cancelled, so onDismiss still runs if the scope is cancelled
    // mid-animation.
    val coroutineScope = rememberCoroutineScope()

    // The Scaffold's insets are applied as padding on the sheet itself.
    Scaffold { paddingValues ->
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.padding(paddingValues),
            containerColor = Color.White,
            sheetState = sheetState,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Aligned to the end edge, while the title and list rows stay centred.
                dialogCloseButton(
                    modifier =
                        Modifier.align(Alignment.End),
                    onClick = {
                    // Hide the sheet first, then report the dismissal
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                })
                Text(
                    text = stringResource(R.string.product_sort_button),
                    fontSize = 24.sp,
                    modifier =
                        Modifier
                            .padding(start = 16.dp, end = 16.dp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryIcons,
                )
                // Only this inner column scrolls, so a long option list stays reachable while the
                // close button and title stay fixed above it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The rows follow the enum's declaration order, one per constant.
                    ProductListSorting.entries.forEach { sortingOption ->
                        listSelectableItem(
                            text = stringResource(sortingOption.displayTextResource),
                            selected = currentSort == sortingOption,
                            onClick = {
                                if (sortingOption != currentSort) {
                                    // Tapping the row that is already selected does nothing: no
                                    // callback fires and the sheet stays open.
                                    onSortingSelected(sortingOption)
                                    // A new selection closes the sheet the same way the close
                                    // button does, and onDismiss is reported only after
                                    // onSortingSelected.
                                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
