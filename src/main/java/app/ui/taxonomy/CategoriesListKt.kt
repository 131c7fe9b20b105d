/*
 * Shows taxonomy categories as a horizontally scrolling row in which each entry is a 50 dp picture
 * over an optional bold title. CategoriesList lays out the row and turns each tap into a call of
 * onItemClick with that category's title. CategoryItem draws one entry: it uses a fixed drawable
 * when the category has a badge, and otherwise an image loaded from the category's image url. Taps
 * are handled without a ripple.
 */
package app.ui.taxonomy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable as clickableNoRipple
import app.ui.common.asyncImage as AsyncImage
import app.ui.taxonomy.model.TaxonomyCategoryItem
import app.ui.taxonomy.model.CategoryBadge
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun CategoriesList(
    modifier: Modifier = Modifier,
    availableCategories: List<TaxonomyCategoryItem>,
    onItemClick: (String) -> Unit
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is the only value handed to the caller, and a null title is sent as an empty
        // string, so such categories cannot be told apart by the value the caller receives.
        items(availableCategories) { category ->
            CategoryItem(
                modifier = Modifier,
                category = category,
                onItemClick = {
                    onItemClick(
                        category.category.title ?: ""
                    )
                }
            )
        }
    }
}

@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    category: TaxonomyCategoryItem,
    onItemClick: () -> Unit
) {
    // The click handler is chained onto the caller's modifier inside with(modifier), so whatever
    // modifier is passed in keeps its effects. The whole column, picture and title, is the tap
    // target.
    Column(
        modifier = with(modifier) {
            clickableNoRipple {
                onItemClick()
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A badge takes priority over the category image: when a badge is set, the image url is
        // not loaded at all.
        if (category.badge != null) {
            // Used as a value, this when must cover every CategoryBadge constant, so a new
            // constant needs its own drawable branch here before the code compiles.
            val icon = when (category.badge) {
                CategoryBadge.FREESHIPPING -> R.drawable.ic_category_delivery
                CategoryBadge.DAYANDWEEKENDPROMOTIONS -> R.drawable.ic_price_tag
                CategoryBadge.ONLYINSTORE -> R.drawable.ic_for_store_purchase_only
            }
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "arrow icon",
                tint = Color.Black,
                modifier = Modifier
                    .size(50.dp)
            )
        } else {
            AsyncImage(
                url = category.image,
                contentDescription = "category image",
                modifier = Modifier
                    .size(50.dp),
                contentScale = ContentScale.Fit
            )
        }
        // With no title, nothing is drawn below the picture and the entry is only 50 dp tall, so
        // entries in one row can differ in height; the row centers them vertically.
        category.category.title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 16.dp),
                style = TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = IconSets.primaryIcons,
                    color = ColorPalette.textPrimary,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}
