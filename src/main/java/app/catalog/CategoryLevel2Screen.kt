/*
 * Renders one category's children as a scrollable list of tappable rows under a large toolbar. The
 * toolbar has two modes: when colors is null it shows the category's header image, and otherwise
 * it shows a banner tinted with those colors. The list shows direct subcategories first, then each
 * subsection with an optional title and its own rows. Every row sends its click to one of two
 * callbacks: a child with nothing beneath it goes to onOpenCategory as an object, and a child with
 * nested content goes to onOpenSubCategoryID by its id.
 */
package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import androidx.compose.foundation.clickable
import app.product.CategoryColors
import app.ui.banner.MedicalBanner
import app.ui.common.KVToolbarLarge
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

/**
 * The colors argument picks the toolbar mode. When colors is non-null, takeIf turns
 * headerImageName into null, the navigation padding becomes 0 dp and a banner fills the content
 * slot. When colors is null, the header image is passed through, the padding is 8 dp and the
 * content slot stays empty.
 */
@Composable
fun CategoryLevel2Screen(
    category: NavigationCategoryHierarchy,
    colors: CategoryColors?,
    modifier: Modifier = Modifier,
    onOpenCategory: (NavigationCategoryHierarchy) -> Unit,
    onOpenSubCategoryID: (String) -> Unit,
    onBackClick: () -> Unit = {},
    onMedGuideClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            val headerImage = category.headerImage
            KVToolbarLarge(
                title = category.name.orEmpty(),
                headerImageName = headerImage.takeIf { colors == null },
                headerImageContentScale = ContentScale.Fit,
                titleColor = Color.White,
                navigationItemHorizontalPadding = (if (colors != null) 0 else 8).dp,
                content = {
                    if (colors != null) {
                        // The banner appears only when colors is present, and its click is wired
                        // to onMedGuideClick, not to any row callback.
                        MedicalBanner(
                            textColor = colors.textColor,
                            backgroundColor = colors.backgroundColor,
                            buttonTextColor = colors.buttonTextColor,
                            buttonColor = colors.buttonColor,
                            onClick = onMedGuideClick
                        )
                    }
                },
                onNavigationClick = onBackClick,
            )
        },
        content = { paddings ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(ColorPalette.categoryListBackground)
                    .verticalScroll(rememberScrollState())
                    .padding(paddings),
            ) {
                // Null lists act as empty ones. A child with a null name gets no row at all,
                // because return@forEach moves on to the next child rather than leaving the loop.
                category.subcategories.orEmpty().forEach { child ->
                    val childName = child.name ?: return@forEach
                    // A child counts as having children when either of its lists holds an item.
                    // For example, subcategories = [] with subsections = null still counts as a
                    // leaf and goes to onOpenCategory.
                    CategoryItem(
                        name = childName,
                        onClick = {
                            // Leaf categories open directly, others are opened by their id
                            val hasChildren =
                                !child.subcategories.isNullOrEmpty() || !child.subsections.isNullOrEmpty()
                            if (!hasChildren) {
                                onOpenCategory(child)
                            } else {
                                // A non-leaf child with a null id does nothing when tapped.
                                child.id?.let(onOpenSubCategoryID)
                            }
                        },
                    )
                }
                // Each section's title is drawn only when its name is non-null. Its rows are still
                // listed under a null name, so they follow straight after the preceding rows.
                category.subsections.orEmpty().forEach { section ->
                    section.name?.let { title ->
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            style = TextStyle(
                                color = ColorPalette.categoryRowText,
                                fontSize = 21.sp,
                                lineHeight = 24.sp,
                                fontFamily = IconSets.default,
                                fontWeight = FontWeight(weight = 700),
                            ),
                        )
                    }
                    // Subsection rows use the same skip and click routing as top-level rows,
                    // checking the nested subcategory's own lists.
                    section.subcategories.orEmpty().forEach { subcategory ->
                        val childName = subcategory.name ?: return@forEach
                        CategoryItem(
                            name = childName,
                            onClick = {
                                val hasChildren =
                                    !subcategory.subcategories.isNullOrEmpty() || !subcategory.subsections.isNullOrEmpty()
                                if (!hasChildren) {
                                    onOpenCategory(subcategory)
                                } else {
                                    subcategory.id?.let(onOpenSubCategoryID)
                                }
                            },
                        )
                    }
                }
            }
        },
    )
}

/**
 * Draws one row: the name, then a forward arrow, then a thin divider along the bottom edge. The
 * whole Box is the click target, padding included.
 */
@Composable
private fun CategoryItem(
    modifier: Modifier = Modifier,
    name: String,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied before clickable, so any size or padding it sets changes
    // the tappable area too.
    Box(
        modifier = modifier.clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.CenterStart),
        ) {
            // weight(1f) gives the name the space the arrow leaves over, so long names wrap before
            // reaching the arrow.
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = ColorPalette.categoryRowText,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = IconSets.default,
                    fontWeight = FontWeight(weight = 400),
                ),
            )
            // With a null content description, accessibility services skip the arrow and read only
            // the name.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_forward),
                contentDescription = null,
                tint = ColorPalette.categoryRowText,
            )
        }
        // Aligned to the Box's bottom and inset 16 dp on both sides, so the divider lines up with
        // the padded text above it.
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.BottomCenter),
            thickness = 1.dp,
            color = ColorPalette.categoryRowDivider
        )
    }
}
