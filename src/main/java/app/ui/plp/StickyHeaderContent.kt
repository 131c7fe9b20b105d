/*
 * Renders the sticky header above the product list: a column with the sorting and filtering
 * actions, then a row holding the product count and an icon button. Sort and filter clicks are
 * wired to FirstFlagSetter and SecondFlagSetter, which pass recentFlag and infoFlag to
 * setRecentFlag and setSheetFlag, while the quick-filter toggles and the icon click go to the
 * constructor callbacks. The icon shown follows header.visualization through StockIconContent.
 */
package app.ui.plp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.product.Value
import plp.filter.ProductFiltersUiState
import ui.theme.ColorPalette
import ui.theme.IconSets as AppTypography
import zj.renderProductListActions

private class StickyHeaderContent(
    private val actionsState: ProductListViewModel.ProductListActionsUiState,
    private val filters: ProductFiltersUiState,
    private val onFilterToggled: (Boolean) -> Unit,
    private val onBrandSelected: (Boolean, List<Value>) -> Unit,
    private val recentFlag: MutableState<Boolean>,
    private val infoFlag: MutableState<Boolean>,
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val onClick: () -> Unit,
) {
    @Composable
    fun renderStickyHeader(scope: LazyItemScope) {
        // The background is applied before the top padding, so the 8dp gap is painted in the
        // background colour as well.
        Column(modifier = Modifier.background(ColorPalette.backgroundColor()).padding(top = 8.dp)) {
            renderProductListActions(
                uiState = actionsState,
                filtersState = filters,
                onSortingClick = remember { FirstFlagSetter(recentFlag) },
                onFilteringClicked = remember { SecondFlagSetter(infoFlag) },
                onTogglePromoQuickFilter = onFilterToggled,
                onToggleKvBrandQuickFilter = onBrandSelected,
            )
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = pluralStringResource(R.plurals.products_n, header.productsCount, header.productsCount),
                    style = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = AppTypography.fontFamily(),
                        lineHeight = 20.sp,
                    )
                )
                IconButton(
                    onClick = onClick) {
                    StockIconContent(header).renderIcon()
                }
            }
        }
    }
}
