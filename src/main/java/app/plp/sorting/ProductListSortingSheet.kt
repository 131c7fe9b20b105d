/*
 * Shows a bottom sheet where the user picks the sort order of a product list. The options and the
 * current choice both come from ProductListActionsUiState. Each option becomes a GroupOption
 * labelled from its string resource, and the radio group marks the option whose item equals
 * currentSorting. Picking an option reports it through onSortingSelected and then hides the sheet.
 * A dismiss request from the sheet goes to onDismiss instead.
 */
package app.plp.sorting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.GroupOption
import app.ui.common.KVBottomSheet as AppBottomSheet
import app.ui.common.OptionRadioGroup
import app.ui.plp.ProductListViewModel.ProductListActionsUiState
import nl.brisavio.customer.R
import nl.brisavio.customer.model.ProductListSorting
import ui.theme.ColorPalette
import ui.theme.IconSets as FontFamilies

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun showSortingSheet(
    actionsUiState: ProductListActionsUiState,
    onSortingSelected: (ProductListSorting) -> Unit,
    onDismiss: () -> Unit,
) {
    val color = ColorPalette.getColorPaper()
    val icon = painterResource(2131165587)

    // The content lambda receives a modifier, which is applied to the column, and a hide action
    // that may be null.
    AppBottomSheet(
        icon = icon,
        containerColor = color,
        skipPartiallyExpanded = true,
        onDismissRequest = onDismiss,
    ) { modifier, hide ->

        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(ColorPalette.getColorWhite()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Text(
                text = stringResource(R.string.sorting_title),
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    fontSize = 24.sp,
                    lineHeight = 30.sp,
                    fontFamily = FontFamilies.getHeadingFontFamily(),
                    fontWeight = FontWeight(700),
                    color = ColorPalette.getColorTextPrimary(),
                ),
            )

            val sortOptions = actionsUiState.sortingOptionsList
            // Labels are resolved with stringResource during composition, so they follow the
            // current locale and are rebuilt on each recomposition.
            val options = sortOptions.map {
                GroupOption(
                    item = it,
                    label = stringResource(it.displayTextResource),
                )
            }
            // If currentSorting matches none of the listed options, selectedOption is null and the
            // group gets no selected option.
            val selectedOption =
                options.firstOrNull { it.item == actionsUiState.currentSorting }

            // onSelected receives the ProductListSorting item of the picked option. hide uses a
            // safe call, so the choice is still reported when no hide action is given.
            OptionRadioGroup(
                options = options,
                selectedOption = selectedOption,
                enabled = true,
                showDividers = true,
                itemHeight = 40.dp,
                horizontalPadding = 16.dp,
                colors = RadioButtonDefaults.colors(
                    unselectedColor = ColorPalette.getColorRadioUnselected(),
                    selectedColor = ColorPalette.getColorRadioSelected(),
                ),
                onSelected = {
                    onSortingSelected(it)
                    // Close the sheet once a sorting has been picked
                    hide?.invoke()
                },
            )
        }
    }
}
