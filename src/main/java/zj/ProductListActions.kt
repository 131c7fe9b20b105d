/*
 * Draws a horizontally scrollable row of product list action buttons: filters, sorting and up to
 * two quick filters. Button text, icons and borders are derived from the actions UI state and the
 * filters UI state passed in. Nothing is held here apart from the remembered scroll position.
 * Every click is forwarded to a caller lambda, so the caller decides what filtering or sorting
 * actually changes.
 */
package zj

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.CircularText
import app.ui.common.kvButton as appButton
import app.ui.plp.ProductListViewModel
import com.gartetra.asw.consumer2.network.model.product.Value
import nl.brisavio.customer.app.R
import plp.filter.ProductFiltersUiState
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

/**
 * The function is stateless, so the caller has to recompose it with fresh uiState and filtersState
 * after each callback before the buttons reflect the change.
 */
@Composable
fun renderProductListActions(
    modifier: Modifier = Modifier,
    uiState: ProductListViewModel.ProductListActionsUiState,
    filtersState: ProductFiltersUiState,
    onSortingClick: () -> Unit,
    onFilteringClicked: () -> Unit,
    onTogglePromoQuickFilter: (active: Boolean) -> Unit,
    onToggleKvBrandQuickFilter: (active: Boolean, brands: List<Value>) -> Unit
) {

    // horizontalScroll lets the buttons run past the screen width. The scroll state is remembered
    // so the offset survives recomposition, and spacedBy(4.dp) sets the gap between buttons.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(
                horizontal = 16.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Filters
        appButton(
            text = stringResource(R.string.PLP_filters_btn),
            textStyle = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = Fonts.secondary(),
                lineHeight = 20.sp
            ),
            backgroundColor = ColorPalette.buttonBackground(),
            borderColor = ColorPalette.buttonBorder(),
            borderWidth = 1.dp,
            // The icon is only shown while no filter is active; otherwise the count badge is shown
            leadingIcon = painterResource(R.drawable.ic_filter).takeIf { uiState.filtersCount == 0 },
            leadingIconTint = ColorPalette.iconTint(),
            height = 36.dp,
            horizontalPadding = 16.dp,
            badge = if (uiState.filtersCount > 0) {
                {
                    // The badge exists only when filtersCount is above zero; for example, a count
                    // of 3 renders a circle reading "3", and a count of 0 passes null.
                    // includeFontPadding false drops the extra font padding so the digits sit
                    // centred in the circle.
                    CircularText(
                        text = uiState.filtersCount.toString(),
                        backgroundColor = ColorPalette.badgeBackground(),
                        style = TextStyle(
                            color = ColorPalette.badgeText(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = Fonts.secondary(),
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                        maxLines = 2
                    )
                }
            } else null,
            onClick = onFilteringClicked,
        )

        // With the default sorting, the button shows the generic sort label and the normal border.
        // Any other sorting shows that sorting's own displayTextResource and the active border
        // colour, so the chosen order stays visible on the button.
        appButton(
            text = stringResource(
                id = if (uiState.isDefaultSorting) R.string.PLP_sort_btn
                else uiState.currentSorting.displayTextResource
            ),
            textStyle = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = Fonts.secondary(),
                lineHeight = 20.sp
            ),
            backgroundColor = ColorPalette.buttonBackground(),
            borderColor = if (uiState.isDefaultSorting) ColorPalette.buttonBorder() else ColorPalette.buttonBorderActive(),
            borderWidth = 1.dp,
            leadingIcon = painterResource(R.drawable.ic_sort),
            leadingIconTint = ColorPalette.iconTint(),
            height = 36.dp,
            horizontalPadding = 16.dp,
            onClick = onSortingClick,
        )

        // The promo button is drawn only when the filters state enables it. When it is active, the
        // border changes colour and a checkmark appears; otherwise takeIf yields null and no icon
        // is drawn.
        if (filtersState.showPromoQuickFilter) {
            // active is read when the button is drawn, so the click handler reports the state
            // before the tap and the caller decides the new state.
            val active = filtersState.isPromoQuickFilterActive
            appButton(
                text = stringResource(R.string.PLP_quick_filter_promotions_btn),
                textStyle = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = Fonts.secondary(),
                    lineHeight = 20.sp
                ),
                backgroundColor = ColorPalette.buttonBackground(),
                borderColor = if (active) ColorPalette.buttonBorderActive() else ColorPalette.buttonBorder(),
                borderWidth = 1.dp,
                icon = painterResource(R.drawable.ic_checkmark).takeIf { active },
                tint = ColorPalette.iconTintActive(),
                iconSize = 24.dp,
                height = 36.dp,
                horizontalPadding = 16.dp,
            ) { onTogglePromoQuickFilter(active) }
        }

        // Unlike the promo button, this button always has an icon: the brand logo in its own
        // colours when inactive, and a tinted checkmark when active.
        if (filtersState.showBrandQuickFilter) {
            val active = filtersState.isBrandQuickFilterActive
            appButton(
                text = stringResource(R.string.PLP_quick_filter_own_brand_btn),
                textStyle = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = Fonts.secondary(),
                    lineHeight = 20.sp
                ),
                backgroundColor = ColorPalette.buttonBackground(),
                borderColor = if (active) ColorPalette.buttonBorderActive() else ColorPalette.buttonBorder(),
                borderWidth = 1.dp,
                icon = painterResource(if (!active) R.drawable.ic_brand_logo else R.drawable.ic_checkmark),
                tint = if (!active) Color.Unspecified else ColorPalette.iconTintActive(),
                iconSize = 24.dp,
                height = 36.dp,
                horizontalPadding = 16.dp,
            ) {
                // The brand facets are sent along with the toggle. If brandValueFacets is null,
                // the tap is ignored and onToggleKvBrandQuickFilter is never called.
                filtersState.brandValueFacets?.let { onToggleKvBrandQuickFilter(active, it) }
            }
        }
    }
}
