/*
 * Draws the header of the reviews sheet inside a white FlexibleTopBar that takes the caller's
 * scroll behavior as its state. The header holds a disabled search field, a removable chip for a
 * non-blank query, and a row with the review count and a sort button. It keeps no state of its
 * own: the query, count and sort order come in as parameters, and taps go out through navigator,
 * onClose and onSort. The bar therefore changes only when the caller passes new values.
 */
package app.ui.productdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.delivery.ReviewSortOrder
import app.ui.common.FlexibleTopBar
import app.ui.common.FlexibleTopBarDefaults
import app.ui.common.kvButton
import app.ui.common.searchBar
import app.compose.support.clickableAction
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A null reviewCount means the count is not known yet, while 0 hides both the count and the sort
 * button. When showSortOrder is false, the button shows the most-recent label whatever sortOrder
 * holds.
 */
@Composable
internal fun ReviewsSheetScaffold(
    scrollBehavior: TopAppBarScrollBehavior,
    searchQuery: String?,
    navigator: NavHostController,
    onClose: () -> Unit,
    reviewCount: Int?,
    showSortOrder: Boolean,
    sortOrder: ReviewSortOrder,
    onSort: () -> Unit,
) {
    FlexibleTopBar(
        colors = FlexibleTopBarDefaults.topAppBarColors(
            containerColor = Color.White,
        ),
        state = scrollBehavior
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The field is disabled; a tap opens the "reviews_search" destination instead of
            // accepting typing here. A null query shows as empty text.
            searchBar(
                modifier = Modifier
                    .padding(top = 16.dp),
                query = searchQuery ?: "",
                shouldFocus = false,
                showActionButton = false,
                content = stringResource(R.string.pdp_reviews_search_placeholder),
                enabled = false,
                onClick = { navigator.navigate("reviews_search") }
            )

            // Blank queries get no chip: null, empty or all-space text such as "  " skips this
            // row. Past this check, searchQuery is smart-cast to non-null for the Text below.
            if (!searchQuery.isNullOrBlank()) {
                // RoundedCornerShape caps each corner at half the smaller side, so the 360dp
                // radius fully rounds the ends of any chip up to 720dp tall.
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 8.dp)
                        .defaultMinSize(minHeight = 32.dp)
                        .background(
                            color = ui.theme.ColorPalette.background,
                            shape = RoundedCornerShape(360.dp)
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = searchQuery,
                        color = ColorPalette.onSurface,
                        fontSize = 16.sp,
                        fontFamily = IconSets.defaultIcons,
                        lineHeight = 20.sp
                    )
                    // Tapping the close icon only calls onClose. The chip goes away only once the
                    // caller passes a null or blank searchQuery.
                    Image(
                        modifier = Modifier
                            .clickableAction(onClose),
                        painter = painterResource(id = R.drawable.ic_filter_chip_close),
                        contentDescription = null
                    )
                }
            }

            // With two children, SpaceBetween pins the first to the start edge and the sort button
            // to the end edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Don't display anything if there are no reviews
                if (reviewCount != 0) {
                    // When the count is unknown, a 10dp Spacer stands in for the label. The row
                    // still has two children, so SpaceBetween keeps the sort button at the end
                    // instead of moving it to the start.
                    if (reviewCount != null) {
                        // The count is the format argument, so 12 reviews fills the
                        // label_number_reviews string with 12.
                        Text(
                            text = stringResource(R.string.label_number_reviews, reviewCount),
                            color = ColorPalette.onSurface,
                            fontSize = 16.sp,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 20.sp,
                        )
                    } else {
                        Spacer(modifier = Modifier.width(10.dp))
                    }

                    // The label comes from sortOrder.displayTextResource only when showSortOrder
                    // is true. Otherwise it is always the most-recent string, even if sortOrder
                    // holds another order. A tap calls onSort.
                    kvButton(
                        text = stringResource(
                            if (showSortOrder) {
                                sortOrder.displayTextResource
                            } else {
                                R.string.pdp_reviews_sort_most_recent
                            }
                        ),

                        textStyle = TextStyle(
                            color = ColorPalette.onSurface,
                            fontSize = 16.sp,
                            fontFamily = IconSets.defaultIcons,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 20.sp
                        ),
                        containerColor = Color.Transparent,
                        borderColor = ColorPalette.border,
                        borderWidth = 1.dp,
                        icon = painterResource(id = R.drawable.ic_sort),
                        iconSize = 24.dp,
                        height = 36.dp,
                        horizontalPadding = 16.dp,
                        onClick = onSort
                    )
                }
            }
        }
    }
}
