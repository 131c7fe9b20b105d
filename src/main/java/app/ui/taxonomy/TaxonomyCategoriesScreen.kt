/*
 * Renders a category browsing screen with an animated header, a scrollable row of category tabs
 * and a nested navigation host that switches between an overview page and a category detail page.
 * Connection state from an injected observer decides what shows. "CONNECTED" shows the tabs and
 * the navigation host, "DISCONNECTED" shows an offline composable, and any other value leaves the
 * body empty. Local state links the pieces: the selected tab index drives both the tab row and the
 * overview page's link, the detail route writes its title argument into the header, and both pages
 * report scroll changes that switch the header layout. Page loads and tile clicks go up through
 * the caller's callbacks, while the detail page loads through its own injected view model. Back
 * presses, from the system or from the header icon, pop the nested stack unless the overview is
 * showing, in which case they call onBack.
 */
package app.ui.taxonomy

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.ui.offline.OfflineModeComposable as NoInternetScreen
import app.ui.popup.noRippleClickable
import androidx.navigation.compose.NavHost as KVNavHost
import app.compose.singletons.renderStatusBar as StatusBarColor
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.primaryTextColor as PrimaryTextColor
import ui.theme.ColorPalette.screenBackground as ScreenBackgroundColor
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The uiState supplies the tabs and the selected index, and onPageLoad receives a tab's link
 * together with its index. onRequestCategoryScroll and consumeScrollEvent are handed unchanged to
 * the overview composable.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun TaxonomyCategoriesScreen(
    modifier: Modifier = Modifier,
    uiState: ProductListerTaxonomyUiState,
    onBack: () -> Unit,
    onPageLoad: (String, Int) -> Unit,
    onTileClick: (Boolean, String) -> Unit,
    onRequestCategoryScroll: (String) -> Unit,
    consumeScrollEvent: () -> Unit
) {
    // This controller drives the nested host below, so its back stack holds only OVERVIEW and
    // CATEGORY_DETAILS entries.
    val navController = rememberNavController()
    val connectivityObserver: ConnectivityObserver = koinInject()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // connection changes made while in the background show up on return.
    val connectionStatus by connectivityObserver.connectionState.collectAsStateWithLifecycle()

    // This is an exact string comparison, so any value other than "CONNECTED" counts as offline
    // here.
    val isConnected = connectionStatus.connectionState == "CONNECTED"
    // Without a connection the screen always behaves as the overview
    val isOverview = if (isConnected) {
        // Reading the back stack entry as state recomposes the screen whenever the destination
        // changes. Before the host has created its first entry, the value is null, so isOverview
        // is false for that frame.
        navController.currentBackStackEntryAsState().value?.destination?.route == TaxonomyRoute.OVERVIEW.route
    } else {
        true
    }
    // Holds the detail page's title for the header. The detail route sets it, and because it uses
    // plain remember it is not kept across activity recreation.
    var textFieldValue by remember { mutableStateOf("") }
    // rememberSaveable keeps the selected tab across configuration changes, unlike the other local
    // state here.
    var selectedTabIndex by rememberSaveable { mutableIntStateOf(0) }
    // False shows the stacked header (icon above title) and true shows the single-row header. Both
    // pages set it through their scroll callbacks.
    var pageScrolledTransition by remember { mutableStateOf(false) }
    // Set to true when a tab is clicked and passed to the overview page, which clears it through
    // the last callback it receives.
    var lorem by remember { mutableStateOf(false) }

    // Intercepts the system back press whenever this screen is composed, using the same branching
    // as the header icon, so both paths behave alike.
    BackHandler {
        if (isOverview) {
            onBack()
        } else {
            navController.popBackStack()
        }
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Column(
                Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .background(ScreenBackgroundColor)
            ) {
                // The shared keys "icon" and "header" pair the icon and the title across the two
                // AnimatedContent branches, so they animate between the stacked and row positions
                // instead of fading as separate elements.
                SharedTransitionLayout {
                    AnimatedContent(
                        targetState = pageScrolledTransition,
                        label = "pageScrolledTransition"
                    ) { targetState ->
                        if (!targetState) {
                            // The unscrolled layout stacks the back icon above the large title.
                            Column(Modifier.fillMaxWidth()) {
                                Icon(
                                    painter = painterResource(id = R.drawable.icon_back_arrow),
                                    contentDescription = "back icon",
                                    modifier = Modifier
                                        .sharedElement(
                                            rememberSharedContentState(key = "icon"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        )
                                        .padding(start = 16.dp, top = 16.dp)
                                        .clip(CircleShape)
                                        .noRippleClickable {
                                            // On the overview this leaves the screen through the
                                            // caller. On a detail page it returns to the overview
                                            // inside the nested host.
                                            if (isOverview) {
                                                onBack()
                                            } else {
                                                navController.popBackStack()
                                            }
                                        },
                                    tint = Color.Unspecified
                                )
                                // The overview shows a fixed string. A detail page shows a
                                // formatted string filled with textFieldValue, which is empty
                                // until the detail route's effect has run.
                                Text(
                                    text = if (isOverview) {
                                        stringResource(id = R.string.shopping_category)
                                    } else {
                                        stringResource(
                                            id = R.string.shopping_category_title,
                                            textFieldValue
                                        )
                                    },
                                    modifier = Modifier
                                        .padding(start = 16.dp, top = 16.dp)
                                        .sharedElement(
                                            rememberSharedContentState(key = "header"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        ),
                                    style = TextStyle(
                                        color = PrimaryTextColor,
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = AppFontFamily,
                                        lineHeight = 30.sp
                                    )
                                )
                            }
                        } else {
                            // The scrolled layout places the icon and the title side by side on
                            // one line.
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.icon_back_arrow),
                                    contentDescription = "back icon",
                                    modifier = Modifier
                                        .sharedElement(
                                            rememberSharedContentState(key = "icon"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        )
                                        .padding(start = 16.dp, top = 16.dp)
                                        .clip(CircleShape)
                                        .noRippleClickable {
                                            if (isOverview) {
                                                onBack()
                                            } else {
                                                navController.popBackStack()
                                            }
                                        },
                                    tint = Color.Unspecified
                                )
                                Text(
                                    text = if (isOverview) {
                                        stringResource(id = R.string.shopping_category)
                                    } else {
                                        stringResource(
                                            id = R.string.shopping_category_title,
                                            textFieldValue
                                        )
                                    },
                                    modifier = Modifier
                                        .padding(start = 16.dp, top = 16.dp)
                                        .sharedElement(
                                            rememberSharedContentState(key = "header"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        ),
                                    style = TextStyle(
                                        color = PrimaryTextColor,
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = AppFontFamily,
                                        lineHeight = 30.sp
                                    )
                                )
                                Spacer(Modifier.weight(1f, false))
                            }
                        }
                    }
                }
                // isOverview is forced to true when offline, so the inner connection check is what
                // hides the tabs without a connection. In every non-tab case, a 16 dp spacer keeps
                // a gap under the header.
                if (isOverview) {
                    if (connectionStatus.connectionState == "CONNECTED") {
                        // Null tabs become an empty list, so the row shows no tabs rather than
                        // failing.
                        val categories = uiState.tabs ?: emptyList()
                        // Copies the index from uiState into local state whenever the uiState
                        // value changes. For example, if uiState moves to 3, the local index
                        // becomes 3, which restarts the load effect below. A tab click changes
                        // only the local value, and a later uiState change overwrites it.
                        LaunchedEffect(uiState.selectedTabIndex) {
                            selectedTabIndex = uiState.selectedTabIndex
                        }
                        // Runs on every tab change, including the first composition, and asks for
                        // the page of the selected category. Nothing loads while categories are
                        // null, and a category with no link is skipped. An index outside the list
                        // loads nothing.
                        LaunchedEffect(selectedTabIndex) {
                            if (uiState.tabs != null) {
                                categories.getOrNull(selectedTabIndex)?.localizedUrlLink?.let {
                                    onPageLoad(it, selectedTabIndex)
                                }
                            }
                        }
                        // Uses a custom indicator and an empty divider, so the only line under the
                        // tabs is the 2 dp black bar that follows the selected tab.
                        ScrollableTabRow(
                            selectedTabIndex = selectedTabIndex,
                            modifier = Modifier.fillMaxWidth(),
                            containerColor = ScreenBackgroundColor,
                            edgePadding = 0.dp,
                            indicator = { tabPositions ->
                                if (tabPositions.isNotEmpty()) {
                                    // The bar is drawn only once tab positions exist, so an empty
                                    // category list shows no indicator.
                                    Divider(
                                        modifier = with(TabRowDefaults) {
                                            // tabIndicatorOffset moves the bar to the left edge of
                                            // the selected tab and sizes it to that tab's width.
                                            Modifier
                                                .fillMaxWidth()
                                                .tabIndicatorOffset(tabPositions[selectedTabIndex])
                                        },
                                        thickness = 2.dp,
                                        color = Color.Black
                                    )
                                }
                            },
                            divider = {}
                        ) {
                            // Every Tab gets selected = false, so the selected tab is marked only
                            // by the bold title and the indicator. A tab with a null title shows
                            // no text.
                            categories.forEachIndexed { index, tab ->
                                Tab(
                                    selected = false,
                                    onClick = {
                                        selectedTabIndex = index
                                        lorem = true
                                    },
                                    modifier = Modifier.padding(top = 16.dp),
                                    text = {
                                        tab.title?.let { title ->
                                            Text(
                                                text = title,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                                style = TextStyle(
                                                    color = PrimaryTextColor,
                                                    fontSize = 16.sp,
                                                    fontWeight = if (index == selectedTabIndex) {
                                                        FontWeight.Bold
                                                    } else {
                                                        FontWeight.Normal
                                                    },
                                                    fontFamily = AppFontFamily,
                                                    lineHeight = 20.sp
                                                )
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    } else {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(16.dp)
                                .background(ScreenBackgroundColor)
                        )
                    }
                } else {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(16.dp)
                            .background(ScreenBackgroundColor)
                    )
                }
            }
        }
    ) { innerPadding ->
        when (connectionStatus.connectionState) {
            "CONNECTED" -> {
                // The host starts on the overview and is composed only while connected.
                KVNavHost(navController, TaxonomyRoute.OVERVIEW.route, modifier) {
                    composable(TaxonomyRoute.OVERVIEW.route) {
                        // Receives the selected tab's link, which is null when there are no tabs
                        // or the index is out of range. Its navigate callback builds a path that
                        // must match the pattern of TaxonomyRoute.CATEGORY_DETAILS.route, with
                        // category, title and uid in that order. Each part is passed through
                        // Uri.encode so that a slash inside a link, such as "a/b" becoming
                        // "a%2Fb", does not split the path into extra segments.
                        TaxonomyOverviewComposable(
                            Modifier.padding(innerPadding),
                            uiState,
                            uiState.tabs?.getOrNull(selectedTabIndex)?.localizedUrlLink,
                            lorem,
                            onTileClick,
                            { urlLink: String, title: String, uid: String ->
                                navController.navigate(
                                    "CATEGORY_DETAILS/${Uri.encode(urlLink)}/${Uri.encode(title)}/${Uri.encode(uid)}"
                                )
                            },
                            onRequestCategoryScroll,
                            consumeScrollEvent,
                            { scrolled: Boolean -> pageScrolledTransition = scrolled },
                            { lorem = false }
                        )
                    }
                    // The three arguments are declared as strings, and the navigation library
                    // decodes the values that were encoded when the route was built.
                    composable(
                        TaxonomyRoute.CATEGORY_DETAILS.route,
                        arguments = listOf(
                            navArgument("category") { type = NavType.StringType },
                            navArgument("title") { type = NavType.StringType },
                            navArgument("uid") { type = NavType.StringType }
                        )
                    ) { backStackEntry ->
                        val viewModel: CategoryDetailViewModel = koinViewModel()
                        // koinViewModel takes the nearest ViewModelStoreOwner, which inside a
                        // NavHost destination is the back stack entry. Each detail entry therefore
                        // gets its own view model.
                        val detailsUiState by viewModel.uiState.collectAsStateWithLifecycle()
                        // Keyed on Unit, this runs once each time the entry enters composition. It
                        // pushes the title into the header and starts the load, and a missing
                        // argument becomes an empty string.
                        LaunchedEffect(Unit) {
                            textFieldValue = backStackEntry.arguments?.getString("title") ?: ""
                            viewModel.loadCategoryDetails(
                                backStackEntry.arguments?.getString("category") ?: "",
                                backStackEntry.arguments?.getString("uid") ?: ""
                            )
                        }
                        // Shares the scroll callback with the overview, so the header layout
                        // follows whichever page is showing.
                        CategoryDetailComposable(
                            Modifier
                                .padding(innerPadding)
                                .fillMaxSize(),
                            detailsUiState,
                            onTileClick,
                            { scrolled: Boolean -> pageScrolledTransition = scrolled }
                        )
                    }
                }
            }
            "DISCONNECTED" -> {
                // Takes the place of the navigation host while disconnected. Any state other than
                // the two listed strings leaves the body empty.
                NoInternetScreen(
                    Modifier
                        .padding(innerPadding)
                        .fillMaxSize(),
                    onRetry = {}
                )
            }
            else -> {}
        }
    }
    // Runs on every composition of this screen and sets the status bar to the screen background
    // color.
    StatusBarColor(ScreenBackgroundColor)
}
