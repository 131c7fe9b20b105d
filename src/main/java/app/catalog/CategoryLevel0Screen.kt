/*
 * Renders a top-level category page inside KVScaffold: a top bar holding a search bar, plus one
 * body for offline state and one for normal content. Both bodies are vertically scrollable columns
 * with 16dp spacing, and both show the quick links first when showQuickLinks is true. The normal
 * body then shows a bold heading, a grid of the category's direct subcategories, and, for each
 * subsection that has subcategories, a smaller heading followed by its own grid. All navigation is
 * passed upward through the callback parameters; the only state held here is each column's
 * remembered scroll position.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVScaffold
import app.ui.common.QuickLinksContainer
import app.ui.common.SearchBar
import app.ui.offline.OfflineModeComposable as OfflineMode
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

/**
 * The caller's modifier is applied to whichever body column KVScaffold shows, not to the scaffold
 * or top bar; the inner items each start from a fresh Modifier.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryLevel0Screen(
    category: NavigationCategoryHierarchy,
    showQuickLinks: Boolean,
    modifier: Modifier = Modifier,
    onOpenCategory: (NavigationCategoryHierarchy) -> Unit,
    onOpenSubCategoryID: (String) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
    onDrareRia: () -> Unit,
) {
    // The search bar is drawn without its magnifier icon, and onOpenSearch and onDrareRia are
    // handed to it unchanged.
    KVScaffold(
        topBar = {
            TopAppBar(
                title = {
                    SearchBar(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        showSearchMagnifierIcon = false,
                        placeholderText = stringResource(2131953304),
                        onGoToSearch = onOpenSearch,
                        onDrareRia = onDrareRia,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = ColorPalette.background()),
            )
        },
        backgroundColor = ColorPalette.background(),
        offlineContent = {
            Column(
                modifier = modifier.fillMaxHeight().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike the normal body, these quick links get no extra top padding; the offline
                // view below adds its own 16dp top padding on top of the column's 16dp spacing.
                if (showQuickLinks) {
                    QuickLinksContainer(
                        onOpenPurchasedProducts = onOpenPurchasedProducts,
                        onOpenWishlist = onOpenWishlist,
                    )
                }

                OfflineMode(
                    modifier = Modifier.fillMaxHeight().padding(top = 16.dp),
                    onRetry = {},
                )
            }
        },
        content = {
            Column(
                modifier = modifier.fillMaxHeight().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                if (showQuickLinks) {
                    QuickLinksContainer(
                        modifier = Modifier.padding(top = 16.dp),
                        onOpenPurchasedProducts = onOpenPurchasedProducts,
                        onOpenWishlist = onOpenWishlist,
                    )
                }

                Text(
                    text = stringResource(2131952644),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .let {
                            // Without quick links the heading gets 16dp vertical padding, which
                            // spaces it from the top bar; with quick links, the column spacing and
                            // the links' 16dp top padding already separate it.
                            if (showQuickLinks)
                                it else it.padding(vertical = 16.dp)
                        },
                    style = TextStyle(
                        fontSize = 24.sp,
                        lineHeight = 30.sp,
                        fontFamily = IconSets.getDefaultIcons(),
                        color = ColorPalette.textPrimary(),
                        fontWeight = FontWeight.Bold,
                    )
                )

                // A null subcategories list skips the grid entirely, while an empty list is still
                // passed to CategoriesGrid.
                category.subcategories?.let {
                    CategoriesGrid(
                        onOpenCategory = onOpenCategory,
                        categories = it,
                        onOpenSubCategoryID = onOpenSubCategoryID
                    )
                }

                // A subsection whose subcategories are null produces neither heading nor grid, so
                // no title is shown without items beneath it; a null subsections list renders
                // nothing here.
                category.subsections?.forEach { sub ->
                    sub.subcategories?.let {

                        // A null subsection name becomes an empty heading that still takes its
                        // row; for example, a subsection with no name and two subcategories shows
                        // a blank bold line and then its grid.
                        Text(
                            text = sub.name ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            style = TextStyle(
                                fontSize = 21.sp,
                                lineHeight = 24.sp,
                                fontFamily = IconSets.getDefaultIcons(),
                                color = ColorPalette.textPrimary(),
                                fontWeight = FontWeight.Bold,
                            )
                        )

                        // Each subsection grid gets the same callbacks as the top grid, so a tap
                        // is routed the same way whichever section it comes from.
                        CategoriesGrid(
                            onOpenCategory = onOpenCategory,
                            categories = it,
                            onOpenSubCategoryID = onOpenSubCategoryID,
                        )
                    }
                }
            }
        },
    )
}
