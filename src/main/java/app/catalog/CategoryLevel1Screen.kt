/*
 * Builds the first-level category screen: a toolbar on top, then, via OfflineModeScreen, either
 * the category body or an offline placeholder. CategoryLevel1Screen chooses toolbar details from
 * whether CategoryColors is present. CategoryLevel1Content lays out, in order, the subcategory
 * grid, one titled list per subsection and a promotions carousel. All navigation goes out through
 * the callbacks, and the carousel's tile size lives in local Compose state.
 */
package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import com.gartetra.asw.consumer2.network.model.promotion.PromotionTile
import app.R
import app.compose.singletons.renderStatusBar
import app.compose.support.colorFromName
import app.product.CategoryColors
import app.ui.banner.MedicalBanner
import app.ui.common.CategoriesToolbar
import app.ui.common.KVPromotionsCarousel
import app.ui.common.KVTooltipScreen
import app.ui.common.OfflineModeScreen
import app.ui.common.TooltipModel as Tooltip
import app.ui.offline.OfflineModeComposable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A non-null colors switches the toolbar into banner mode: no header image, no shadow, and a
 * MedicalBanner in the extra slot. Null colors gives the plain header image with a shadow.
 */
@Composable
fun CategoryLevel1Screen(
    category: NavigationCategoryHierarchy,
    promotions: List<PromotionTile>,
    backgroundColor: Color,
    colors: CategoryColors?,
    modifier: Modifier = Modifier,
    onOpenCategory: (NavigationCategoryHierarchy) -> Unit,
    onOpenSubCategoryID: (String) -> Unit,
    onCategoryBack: () -> Unit,
    onOpenPromotion: (String) -> Unit,
    onMedGuideClick: () -> Unit,
) {
    // The status bar always takes backgroundColor. The toolbar below prefers category.color when
    // it parses, so the two can differ.
    renderStatusBar(backgroundColor)
    // Scaffold supplies paddingValues for the top bar. They are applied last in the body's
    // modifier chain, after verticalScroll, so the offset sits inside the scrolling content rather
    // than shrinking the scroll area.
    Scaffold(
        topBar = {
            CategoriesToolbar(
                title = category.name ?: "",
                // The header image is replaced by the medical banner when colors are given
                logoUrl = if (colors == null) {
                    category.headerImage
                } else {
                    null
                },
                contentScale = ContentScale.FillHeight,
                backgroundColor = category.color?.colorFromName() ?: backgroundColor,
                showShadow = colors == null,
                textColor = ColorPalette.toolbarContent(),
                onBack = onCategoryBack,
                extraContent = {
                    if (colors != null) {
                        // Each banner color comes from colors, and a tap goes straight to
                        // onMedGuideClick.
                        MedicalBanner(
                            backgroundColor = colors.backgroundColor,
                            textColor = colors.textColor,
                            buttonColor = colors.buttonColor,
                            buttonTextColor = colors.buttonTextColor,
                            onClick = onMedGuideClick
                        )
                    }
                },
            )
        }, content = { paddingValues ->
            OfflineModeScreen(
                onlineContent = {
                    CategoryLevel1Content(
                        modifier = modifier
                            .fillMaxSize()
                            .fillMaxSize()
                            .background(ColorPalette.background())
                            .verticalScroll(rememberScrollState())
                            .padding(paddingValues),
                        hierarchy = category,
                        onOpenCategory = onOpenCategory,
                        onOpenSubCategoryId = onOpenSubCategoryID,
                        promotions = promotions,
                        onOpenPromotion = onOpenPromotion,
                    )
                },
                offlineContent = { OfflineModeComposable() },
            )
        }
    )
}

/**
 * Sections are only emitted when their data exists. A null subcategories list or null subsections
 * adds nothing, and an empty promotions list drops the whole promotions block.
 */
@Composable
private fun CategoryLevel1Content(
    modifier: Modifier,
    hierarchy: NavigationCategoryHierarchy,
    onOpenCategory: (NavigationCategoryHierarchy) -> Unit,
    onOpenSubCategoryId: (String) -> Unit,
    promotions: List<PromotionTile>,
    onOpenPromotion: (String) -> Unit,
) {
    // KVTooltipScreen passes in onTooltip, the only way this content can raise a tooltip.
    KVTooltipScreen(
        modifier = modifier,
        content = { onTooltip ->
            val context = LocalContext.current
            Column {
                // Top-level subcategories become a grid, while subsection subcategories below use
                // CategoriesList.
                hierarchy.subcategories?.let { subcategories ->
                    CategoriesGrid(
                        categories = subcategories,
                        onOpenCategory = onOpenCategory,
                        onOpenSubCategoryID = onOpenSubCategoryId
                    )
                }
                // Inside this loop, hierarchy names the current subsection and shadows the
                // function parameter. A subsection whose subcategories is null is skipped, title
                // included.
                hierarchy.subsections?.forEach { hierarchy ->
                    hierarchy.subcategories?.let { subcategories ->
                        Text(
                            hierarchy.name ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            style = TextStyle(
                                fontSize = 21.sp,
                                fontFamily = IconSets.defaultFont(),
                                fontWeight = FontWeight(700),
                                color = ColorPalette.textPrimary(),
                                lineHeight = 24.sp,
                            )
                        )
                        // Both navigation callbacks pass through unchanged, so lists and the grid
                        // behave alike on tap.
                        CategoriesList(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            categories = subcategories,
                            onOpenCategory = onOpenCategory,
                            onOpenSubCategoryID = onOpenSubCategoryId
                        )
                    }
                }
                // When this check fails, the remembered size state below is never created.
                if (promotions.isNotEmpty()) {
                    // This holds the tile size the carousel measured. It starts null, is set
                    // through onTileSize and is fed back as tileSize, so the carousel lays out
                    // with its own last reported measurement.
                    var tooltip by remember {
                        mutableStateOf<IntSize?>(null)
                    }
                    // This is the localized promotions heading text.
                    val tooltipsToLocalize = stringResource(R.string.promotions_title)
                    Text(
                        tooltipsToLocalize,
                        modifier = Modifier.padding(16.dp),
                        style = TextStyle(
                            fontSize = 21.sp,
                            fontFamily = IconSets.defaultFont(),
                            fontWeight = FontWeight(700),
                            color = ColorPalette.textPrimary(),
                            lineHeight = 24.sp,
                        )
                    )
                    // Active tiles open a URL, and inactive tiles raise a tooltip through
                    // onTooltip.
                    KVPromotionsCarousel(
                        tiles = promotions,
                        modifier = Modifier
                            .padding(
                                top = 16.dp,
                                bottom = 52.dp
                            )
                            .fillMaxWidth(),
                        tileSize = tooltip,
                        showTitles = true,
                        onTileSize = remember {
                            {
                                // This lambda is remembered without keys, so one instance
                                // persists. It only writes the state delegate, which triggers
                                // recomposition with the new size.
                                tooltip = it
                            }
                        },
                        onTileClick = remember(
                            onOpenPromotion
                        ) {
                            { _, url ->
                                onOpenPromotion(url)
                            }
                        },
                        onInactiveTileClick = {
                            val tooltips =
                                context.getString(R.string.tooltips)
                            val cancel = context.getString(R.string.cancel)
                            val iconAlignment = Alignment.Start

                            onTooltip(
                                Tooltip(
                                    title = tooltips,
                                    body = it,
                                    icon = R.drawable.tooltip_icon,
                                    iconSize = 56.dp,
                                    buttonText = cancel,
                                    iconAlignment = iconAlignment,
                                )
                            )
                        }
                    )
                }
            }
        }
    )
}
