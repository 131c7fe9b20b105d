/*
 * Renders the catalog as a navigation graph with one route per category layer in
 * catalogState.categories, keyed by strings from routesProvider. While loading it shows only a
 * loading indicator, and with no categories it draws nothing. Tapping a subcategory id moves one
 * level deeper inside this graph. Tapping a category item logs it and hands it to onOpenCategory.
 * When state.shouldResetRootLevel turns true, the stack pops back to the root route.
 */
package app.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.analytics.FirebaseTracker
import app.events.CategoryEvent
import app.product.CatalogState
import app.ui.common.KVLoading
import androidx.navigation.compose.NavHost as KVNavHost
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

@Composable
fun CatalogHostScreen(
    modifier: Modifier = Modifier,
    state: CatalogUiState,
    catalogState: CatalogState,
    routesProvider: (Int, String) -> String,
    onOpenSearch: () -> Unit,
    onOpenCategory: (NavigationCategoryHierarchy) -> Unit,
    onOpenPromotion: (String) -> Unit,
    onOpenOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
    onDrareRia: () -> Unit,
    onMedGuideClick: () -> Unit,

    ) {
    if (catalogState.isLoading) {
        KVLoading()
        return
    }

    val categories = catalogState.categories
    // With no categories the graph would register no routes, so nothing is drawn.
    if (categories.isEmpty()) return

    // The root route is the level 0 key for RootCategory and serves as both start destination and
    // reset target, so it is expected to match a key in categories.
    val rootKey = routesProvider(0, "RootCategory")

    val navController = rememberNavController()
    // The effect is keyed on the flag so it reruns on each flip. Only a true value pops, and
    // inclusive false keeps the root itself on the stack.
    LaunchedEffect(state.shouldResetRootLevel) {
        if (state.shouldResetRootLevel) {
            navController.popBackStack(rootKey, inclusive = false)
        }
    }

    KVNavHost(
        navController = navController,
        startDestination = rootKey,
        modifier = modifier,
    ) {
        // Each map entry becomes one route, and the layer supplies the level, navigation data and
        // colors for it.
        categories.forEach { (key, layer) ->
            composable(route = key) {
                // The next key uses level plus one; for example, a level 1 layer and id X give
                // routesProvider(2, X). An id with no matching layer neither logs nor navigates.
                val onCategoryClick: (String) -> Unit = { categoryId ->
                    val subCategoryKey = routesProvider(layer.level + 1, categoryId)
                    categories[subCategoryKey]?.let { subCategory ->
                        FirebaseTracker.logEvent(CategoryEvent(subCategory))
                        navController.navigate(subCategoryKey)
                    }
                }

                // The event is logged with level plus one and the category name before control
                // leaves the graph through onOpenCategory.
                val onCategoryItemClick = { category: NavigationCategoryHierarchy ->
                    FirebaseTracker.logEvent(CategoryEvent(layer.level + 1, category.name))
                    onOpenCategory(category)
                }
                // Levels 0 and 1 get their own screens, and every deeper level reuses the level 2
                // screen.
                when (layer.level) {
                    0 -> CategoryLevel0Screen(
                        category = layer.navigation,
                        showQuickLinks = state.showQuickLinks,
                        onOpenCategory = onCategoryItemClick,
                        onOpenSubCategoryID = onCategoryClick,
                        onOpenSearch = onOpenSearch,
                        onOpenPurchasedProducts = onOpenOpenPurchasedProducts,
                        onOpenWishlist = onOpenWishlist,
                        onDrareRia = onDrareRia,
                    )

                    // Promotions are looked up by this category's id and fall back to an empty
                    // list when none exist. Back pops one destination off this graph.
                    1 -> CategoryLevel1Screen(
                        promotions = catalogState.promotions[layer.navigation.id]?.promotionTiles
                            ?: emptyList(),
                        backgroundColor = layer.color,
                        colors = layer.medicalState,
                        category = layer.navigation,
                        onOpenCategory = onCategoryItemClick,
                        onOpenSubCategoryID = onCategoryClick,
                        onCategoryBack = { navController.popBackStack() },
                        onOpenPromotion = onOpenPromotion,
                        onMedGuideClick = onMedGuideClick,
                    )

                    else -> CategoryLevel2Screen(
                        category = layer.navigation,
                        colors = layer.medicalState,
                        onOpenCategory = onCategoryItemClick,
                        onOpenSubCategoryID = onCategoryClick,
                        onBackClick = { navController.popBackStack() },
                        onMedGuideClick = onMedGuideClick,
                    )
                }
            }
        }
    }
}
