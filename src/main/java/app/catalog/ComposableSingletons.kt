/*
 * Builds a fixed, nested category tree and exposes composable lambdas that render it. The private
 * values form one hierarchy rooted at nestedMock. lambda2 and lambda4 pass that root to
 * CategoryLevel1Screen with an empty promotion list and callbacks that do nothing, and they differ
 * only in their colors. lambda3 and lambda5 each place one of those two inside a Surface, while
 * lambda1 shows the offline-mode composable on its own.
 */
package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.product.CategoryColors
import app.ui.offline.OfflineModeComposable as offlineMode
import ui.theme.ColorPalette
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

/**
 * The singleton object holding standard, reusable Composable variables.
 */
internal object ComposableSingletons {
    // Deeply nested mock hierarchy data for whole-category-block previews
    private val nestedUiTest = NavigationCategoryHierarchy(
        categoryCode = "beauty1"
    )
    private val nestedBeauty2 = NavigationCategoryHierarchy(
        categoryCode = "beauty2"
    )

    /**
     * This node holds the two leaf values above, so it must be declared after them: object
     * properties are initialized in declaration order, and a reference to a later property would
     * read it before it is set.
     */
    private val nestedPreviewUi = NavigationCategoryHierarchy(
        categoryCode = "beauty",
        subcategories = listOf(nestedUiTest, nestedBeauty2)
    )
    private val nestedClothes = NavigationCategoryHierarchy(
        categoryCode = "clothes"
    )
    private val nestedMakeup = NavigationCategoryHierarchy(
        categoryCode = "makeup"
    )

    /**
     * Each subsection has two leaf subcategories of its own, so the tree also has branches reached
     * through subsections rather than subcategories.
     */
    private val subsection1 = NavigationCategoryHierarchy(
        categoryCode = "Section1",
        subcategories = listOf(
            NavigationCategoryHierarchy(categoryCode = "S1.1"),
            NavigationCategoryHierarchy(categoryCode = "S1.2")
        )
    )
    private val subsection2 = NavigationCategoryHierarchy(
        categoryCode = "Section2",
        subcategories = listOf(
            NavigationCategoryHierarchy(categoryCode = "S2.1"),
            NavigationCategoryHierarchy(categoryCode = "S2.2")
        )
    )

    /**
     * Root of the tree, with three subcategories (one of them two levels deep) and two
     * subsections, so both kinds of nesting appear on one screen.
     */
    private val nestedMock = NavigationCategoryHierarchy(
        categoryCode = "Beauty",
        subcategories = listOf(nestedPreviewUi, nestedClothes, nestedMakeup),
        subsections = listOf(subsection1, subsection2)
    )

    @JvmField
    val lambda1: @Composable (() -> Unit) = @Composable {
        offlineMode(modifier = Modifier.padding(top = 16.dp).fillMaxWidth())
    }

    @JvmField
    val lambda2: @Composable (() -> Unit) = @Composable {
        // Variant with a transparent background and no CategoryColors.
        CategoryLevel1Screen(
            category = nestedMock,
            promotions = emptyList(),
            backgroundColor = Color.Transparent,
            colors = null,
            onOpenCategory = { },
            onOpenSubCategoryID = { },
            onCategoryBack = { },
            onOpenPromotion = { _ -> },
            onMedGuideClick = { },
        )
    }

    @JvmField
    val lambda3: @Composable (() -> Unit) = @Composable {
        // The Surface gets a white background through its modifier and wraps the lambda2 screen.
        Surface(modifier = Modifier.background(Color.White)) { lambda2() }
    }

    @JvmField
    val lambda4: @Composable (() -> Unit) = @Composable {
        // The same tree with palette colors, where the category background color is used for both
        // the background and the button.
        CategoryLevel1Screen(
            category = nestedMock,
            promotions = emptyList(),
            backgroundColor = ColorPalette.categoryItem(),
            colors = CategoryColors(backgroundColor = ColorPalette.categoryBackground(), buttonColor = ColorPalette.categoryBackground(), textColor = ColorPalette.categoryItem(), buttonTextColor = ColorPalette.categoryDivider()),
            onOpenCategory = { },
            onOpenSubCategoryID = { },
            onCategoryBack = { },
            onOpenPromotion = { _ -> },
            onMedGuideClick = { },
        )
    }

    @JvmField
    val lambda5: @Composable (() -> Unit) = @Composable {
        // The same white Surface wrapper as lambda3, here around the palette-colored variant.
        Surface(modifier = Modifier.background(Color.White)) { lambda4() }
    }
}
