/*
 * Provides ready-made composable lambdas for a drug info warning sheet and a sorting sheet. The
 * button lambdas draw white, bold, 16sp text from string resources. The sorting lambda shows the
 * product sort bottom sheet with the sort fixed at most relevant and empty selection and dismiss
 * callbacks.
 */
package app.compose.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.R
import nl.brisavio.customer.model.ProductListSorting
import ui.theme.IconSets

internal object MedicalWarningSheetLambdas {

    /**
     * The RowScope receiver lets this lambda serve as the content of a Row-based slot, such as a
     * button's. buttonTwoLambda differs only in its string resource.
     */
    val buttonOneLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.drug_info_warning_sheet_button_one),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = IconSets.primaryIcons,
        )
    }

    val buttonTwoLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.drug_info_warning_sheet_button_two),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = IconSets.primaryIcons,
        )
    }

    val sortingSheetLambda: @Composable () -> Unit = {
        ProductListSortBottomSheet(
            currentSort = ProductListSorting.MOST_RELEVANT,
            onSortingSelected = {},
            onDismiss = {},
        )
    }
}
