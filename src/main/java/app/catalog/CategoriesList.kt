/*
 * Lays out categories as a full-width vertical list, where each entry shows the name with a
 * trailing chevron and a divider beneath it. Every item fills the width, so the flow row places
 * one item per line. A tap on a category with no subcategories and no subsections passes the item
 * to onOpenCategory; otherwise its ID goes to onOpenSubCategoryID.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.singleClickable as clickableSafe
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import ui.theme.IconSets as AswFonts
import ui.theme.ColorPalette

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CategoriesList(modifier: Modifier = Modifier, categories: List<NavigationCategoryHierarchy>, onOpenCategory: (NavigationCategoryHierarchy) -> Unit, onOpenSubCategoryID: (String) -> Unit) {

    FlowRow(modifier = modifier
    ) {


        // The index goes unused here because dividers do not depend on position, so every item,
        // including the last, gets a divider below it. A category that has children but a null id
        // ignores taps.
        categories.forEachIndexed { _, it ->

            Column(
                modifier = Modifier.fillMaxWidth().clickableSafe(onClick = {
                    // Categories without children open directly, others open by their ID
                    if (it.subcategories.isNullOrEmpty() && it.subsections.isNullOrEmpty()) onOpenCategory(it)
                    else it.id?.let { subCategoryID ->onOpenSubCategoryID(subCategoryID) }
                }
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {


                // The 16dp padding comes before fillMaxWidth, so the row's content fills the width
                // minus 32dp and sits inset on every side.
                Row(modifier = Modifier.padding(16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {

                    // Weight 1f gives the name all the leftover width, so the chevron stays at the
                    // right edge and long names wrap instead of pushing it out. A null name
                    // renders as empty text.
                    Text(
                        it.name ?: "",
                        style = TextStyle(
                            color = ColorPalette.textColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AswFonts.fontFamily,
                            lineHeight = 20.sp,
                        ),
                        modifier = Modifier.weight(1f)
                    )




                    // The chevron shares the text colour and keeps a fixed 20dp size whatever the
                    // length of the name.
                    Icon(
                        painter = painterResource(R.drawable.chevron_right),
                        contentDescription = "chevron right",
                        modifier = Modifier.size(20.dp),
                        tint = ColorPalette.textColor
                    )
                }

                // The divider is inset 16dp on both sides to line up with the row content rather
                // than running edge to edge.
                Divider(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    thickness = 1.dp,
                    color = ColorPalette.dividerColor
                )

            }

        }
    }

}
