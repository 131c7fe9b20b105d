/*
 * Lays out categories as a two-column grid of tappable cells, each with an image above a two-line
 * bold name and divider lines drawn between cells. Every cell takes half the available width, so
 * the flow row wraps after each pair. An item's index therefore fixes its row (index / 2) and its
 * column (index % 2), and the divider rules rely on that pairing. A tap sends the item to
 * onOpenCategory or sends its ID to onOpenSubCategoryID.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.singleClickable as clickableSafe
import app.ui.common.asyncImage
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import ui.theme.IconSets as AswFonts
import ui.theme.ColorPalette

/**
 * The opt-in is required because FlowRow is marked experimental in the Compose layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CategoriesGrid(modifier: Modifier = Modifier, categories: List<NavigationCategoryHierarchy>, onOpenCategory: (NavigationCategoryHierarchy) -> Unit, onOpenSubCategoryID: (String) -> Unit) {

    // The caller's modifier applies only to the outer flow row; each cell builds its own modifier
    // chain starting from Modifier.
    FlowRow(modifier = modifier
    ) {



        // The index drives the dividers because two half-width cells share each row: index > 1
        // means the cell is below the first row, and index % 2 == 0 means it is in the left
        // column. Bottom lines skip the last row, which holds one cell for an odd count and two
        // for an even count. With 5 items, indices 0–3 get bottom lines; with 4 items, only 0 and
        // 1 do. drawBehind comes before padding in the chain, so its size is the whole cell and
        // the lines fall on cell edges. A cell that has children but a null id ignores taps.
        categories.forEachIndexed { index, it ->

            Column(
                modifier = Modifier.fillMaxWidth(0.5f).clickableSafe(

                    onClick = {
                        // Categories without children open directly, others open by their ID
                        if (it.subcategories.isNullOrEmpty() && it.subsections.isNullOrEmpty()) onOpenCategory(it)
                        else it.id?.let { subCategoryID ->onOpenSubCategoryID(subCategoryID) }
                    }

                ).drawBehind {
                    // Top line for items below the first row
                    if (index > 1) drawLine(
                        color = ColorPalette.dividerColor,
                        start = Offset(0f, 0f),
                        end = Offset(
                            x = size.width,
                            y = 0f
                        )
                    )


                    // Bottom line for items that are not in the last row
                    if (categories.size %2 == 1 && index < categories.lastIndex ||
                        categories.size %2 == 0 && index < categories.lastIndex - 1 ) drawLine(
                        color = ColorPalette.dividerColor,
                        start = Offset(0f, size.height),
                        end = Offset(
                            x = size.width,
                            y = size.height
                        )
                    )






                    // Vertical line to the right of items in the left column
                    if (index % 2 == 0)drawLine(
                        color = ColorPalette.dividerColor,
                        start = Offset(
                            x = size.width,
                            y = 0f
                        ),
                        end = Offset(
                            x = size.width,
                            y = size.height
                        )
                    )


                }.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {

                // The image area is fixed at 100dp tall so the images in a row line up, and Fit
                // scales each image to fit inside that box without cropping.
                asyncImage(
                    model = it.image,
                    modifier = Modifier.height(100.dp).padding(horizontal = 16.dp),
                    contentScale = ContentScale.Fit
                )

                // Setting both minLines and maxLines to 2 gives every name exactly two lines, so
                // the cells in a row share one height. Longer names end in an ellipsis, and a null
                // name shows as blank.
                Text(
                    it.name ?: "",
                    style = TextStyle(
                        color = ColorPalette.textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AswFonts.fontFamily,
                        lineHeight = 20.sp,
                    ),
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }

        }
    }

}
