/*
 * Shows a store finder that lets the user search stores by text or by current position and browse
 * the results as a list or a clustered map. StoreFinderHostScreen gets the view model from Koin
 * and hosts a NavHost whose graph and tab syncing both read the same collected uiState.
 * StoreFinderScreen renders one StoreFinderUiState and passes search, clear, position and detail
 * actions back as callbacks. In that screen, non-empty search text always shows closestStores or
 * an empty state, whatever mode is chosen. With an empty search it shows the map when showMap is
 * true, otherwise an empty state or the full list. DefaultClustering and
 * MapStoreBottomItemComposable draw the map markers and the card for the selected store.
 */
package app.ui.stores

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.R
import app.analytics.FirebaseTracker as AnalyticsTracker
import storelocator.events.StorelocatorStartEvent as StoreFinderScreenViewEvent
import storelocator.events.StoreSelectMapEvent as StoreMarkerClickEvent
import storelocator.events.StoreDetailViewEvent as StoreMoreInfoClickEvent
import app.ui.common.KVLoading as LoadingIndicator
import app.ui.common.OfflineModeScreen as ScreenContainer
import app.ui.store.StoreSearchComposable as StoreSearchBar
import ui.theme.ColorPalette.textPrimary as TextPrimary
import ui.theme.IconSets.primaryIcons as appFontFamily
import app.compose.support.keyboardAsState
import app.ui.popup.noRippleClickable
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.clustering.rememberClusterManager
import com.google.maps.android.compose.clustering.rememberClusterRenderer
import com.google.maps.android.compose.rememberCameraPositionState
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Entry composable for the store finder, starting on the "STORES_LIST" route. It passes two
 * content lambdas to ScreenContainer: the first holds the navigation host, and the second a
 * Scaffold whose top bar has only a back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreFinderHostScreen(
    modifier: Modifier = Modifier,
    userLocation: LatLng? = null,
    mapsEnabled: Boolean = false,
    onBack: () -> Unit,
    onMedGuideClick: () -> Unit,
) {
    ScreenContainer(
        {
            val navController = rememberNavController()
            // A single view model instance is shared by the nav graph and the destination sync
            // below, so both see the same state.
            val viewModel = koinInject<StoreFinderViewModel>()
            // The State object itself, not its current value, goes to the graph builder and the
            // sync call, so they can read later emissions. Collection pauses while the lifecycle
            // is below STARTED.
            val uiState = viewModel.uiState.collectAsStateWithLifecycle()
            // Keyed on Unit, so the screen-view event is logged once each time this content enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                AnalyticsTracker.logEvent(StoreFinderScreenViewEvent())
            }
            NavHost(
                navController = navController,
                startDestination = "STORES_LIST",
                modifier = modifier,
                builder = StoreFinderNavGraph(onBack, mapsEnabled, viewModel, userLocation, uiState, onMedGuideClick, navController),
            )
            // Navigation fires only when the destination changes value, so emitting the same route
            // twice in a row does not navigate a second time.
            LaunchedEffect(uiState.value.destination?.name) {
                // LaunchedEffect cancels the previous run and starts this call again each time the
                // destination name takes a new value.
                StoreFinderTabSyncCoroutine(uiState, navController)
            }
        },
        {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    )
                }
            ) {
            }
        }
    )
}

/**
 * Draws the store markers on the enclosing GoogleMap with a cluster manager. A marker tap reports
 * the tapped store through onMarkerClick, a cluster tap reports the cluster position through
 * onClusterClick, and the marker matching selectedMarker is drawn larger.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
internal fun DefaultClustering(
    markers: List<StoreClusterItem>,
    onMarkerClick: (StoreStock) -> Unit,
    onClusterClick: (LatLng) -> Unit,
    selectedMarker: StoreStock? = null
) {
    val configuration = LocalConfiguration.current
    // Screen size comes in dp from the configuration, and only its numeric value is used below.
    // For example, a 411 x 891 dp screen gives the algorithm 411 and 891.
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    // The manager can be null, for example before the map is ready, so every use below checks for
    // null first.
    val clusterManager = rememberClusterManager<StoreClusterItem>()

    // Cluster based on the visible screen area
    clusterManager?.setAlgorithm(
        NonHierarchicalViewBasedAlgorithm(screenWidth.value.toInt(), screenHeight.value.toInt())
    )

    val renderer = rememberClusterRenderer(
        clusterContent = { cluster ->
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primary,
            ) {
                Text(
                    text = cluster.size.toString(),
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.padding(8.dp),
                )
            }
        },
        clusterItemContent = { clusterItem ->
            Image(
                painter = painterResource(id = R.drawable.ic_marker),
                contentDescription = "marker",
                modifier = Modifier.size(
                    if (clusterItem.getStore().externalId == selectedMarker?.externalId && selectedMarker != null) 54.dp
                    else 36.dp
                ),
            )
        },
        clusterManager = clusterManager,
    )

    SideEffect {
        // Listeners can only be attached once a manager exists, so this effect does nothing until
        // then.
        clusterManager ?: return@SideEffect
        clusterManager.setOnClusterClickListener { cluster ->
            onClusterClick.invoke(cluster.position)
            // Returning false leaves the cluster click unconsumed, so the clustering library's
            // default handling still runs after the callback.
            false
        }
        clusterManager.setOnClusterItemClickListener { clusterItem ->
            AnalyticsTracker.logEvent(StoreMarkerClickEvent(clusterItem.getStore().externalId))
            onMarkerClick(clusterItem.getStore())
            false
        }
        clusterManager.setOnClusterItemInfoWindowClickListener { }
    }
    SideEffect {
        // The renderer is assigned only when it differs from the current one. If
        // rememberClusterRenderer has not produced one yet, the effect returns without changing
        // anything.
        if (clusterManager?.renderer != renderer) {
            clusterManager?.renderer = renderer ?: return@SideEffect
        }
    }
    // Items are handed to the map only once a manager exists. Until then no markers are drawn.
    if (clusterManager != null) {
        Clustering(
            items = markers,
            clusterManager = clusterManager,
        )
    }
}

/**
 * Card shown over the map for the selected store. Tapping it logs a detail-view event with the
 * store's externalId and then calls onClick.
 */
@Composable
fun MapStoreBottomItemComposable(
    modifier: Modifier = Modifier,
    storeStock: StoreStockUiModel?,
    userLocation: LatLng?,
    onClick: () -> Unit,
) {
    // A null model renders nothing. This happens when the selected marker matches no entry in the
    // caller's store list.
    storeStock?.let { store ->

        val context = LocalContext.current
        // The remembered value is a function, not a Boolean, so each call to hasPermissions()
        // checks the permission again. Only fine location is checked, so distance stays hidden
        // when the user granted only coarse location.
        val hasPermissions by remember {
            mutableStateOf({
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            })
        }

        Box(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .noRippleClickable {
                    AnalyticsTracker.logEvent(StoreMoreInfoClickEvent(store.storeStock.externalId))
                    onClick()
                }
                .background(Color.White, RoundedCornerShape(16.dp))
                .fillMaxWidth()
        ) {
            StoreFinderItemComposable(
                modifier = Modifier.padding(vertical = 16.dp),
                store = store,
                lng = userLocation,
                showNavigate = true,
                showDistance = hasPermissions(),
            )
        }
    }

}

/**
 * Centered empty-state column with an icon, a bold title and a smaller hint line. The caller's
 * modifier is extended with full size and 16 dp padding.
 */
@Composable
fun NoStoreComposable(modifier: Modifier = Modifier) {
    val boxModifier = modifier
        .fillMaxSize()
        .padding(16.dp)

    Column(
        modifier = boxModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.empty_bag_icon),
            contentDescription = "no stores icon",
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(R.string.no_stores),
            modifier = Modifier.padding(top = 24.dp),
            style = TextStyle(
                color = TextPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        )

        Text(
            text = stringResource(R.string.select_different_product),
            modifier = Modifier.padding(top = 0.5.dp),
            style = TextStyle(
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        )

    }
}

/**
 * Renders one StoreFinderUiState as a search bar over either search results, a clustered map or
 * the full store list, with loading overlays on top. Selection, search text, map camera and mode
 * live in local state. Every change to the data goes out through the callbacks.
 */
@Composable
fun StoreFinderScreen(
    modifier: Modifier = Modifier,
    uiState: StoreFinderUiState,
    onStoreDetails: (store: StoreStock, inMap: Boolean) -> Unit,
    onBack: () -> Unit,
    mapsEnabled: Boolean = false,
    onSearch: (text: String) -> Unit,
    onClearSearch: () -> Unit,
    onRetrieveUserPosition: () -> Unit,
) {
    val isKeyboardVisible by keyboardAsState()
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()

    // A null store list is treated as empty, so the map gets no markers and the list branch shows
    // the empty state.
    val allStores = uiState.storesList ?: emptyList()
    val cameraPositionState = rememberCameraPositionState()
    val context = LocalContext.current
    // As in MapStoreBottomItemComposable, the remembered value is a checker function. Every
    // hasLocationPermission() call reads the current fine-location grant, so the list and the
    // position action see a permission granted while this screen is up.
    val hasLocationPermission by remember {
        mutableStateOf({
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        })
    }
    var selectedMarker by rememberSaveable { mutableStateOf<StoreStock?>(null) }
    // The first search text is the address the view model already resolved, or empty. Empty text
    // shows the back/toggle row and the map or list.
    var searchText by rememberSaveable { mutableStateOf(uiState.userPositionAddress ?: "") }
    // The field value is rebuilt from searchText with the cursor collapsed at the end. For "Main
    // St" the selection is TextRange(7). It is only remembered, not saved, so after recreation it
    // is rebuilt from the restored searchText.
    var searchField by remember {
        mutableStateOf(
            TextFieldValue(
                searchText,
                TextRange(searchText.length)
            )
        )
    }
    // Last known camera target on the map, saved across recreation so the camera can be moved back
    // to it.
    var userLocation by rememberSaveable { mutableStateOf<LatLng?>(null) }
    // Starting zoom of 3f. After the camera stops moving, this holds the zoom the user left the
    // map at.
    var mapZoom by rememberSaveable { mutableFloatStateOf(3f) }

    // Hiding the keyboard drops focus from the search field. Showing it clears the selected
    // marker, which also slides the store card away.
    LaunchedEffect(isKeyboardVisible) {
        if (!isKeyboardVisible) {
            focusManager.clearFocus()
        } else {
            selectedMarker = null
        }
    }
    // A newly resolved address replaces the typed text, and the cursor goes to its end. A null
    // address leaves the text as typed.
    LaunchedEffect(uiState.userPositionAddress) {
        if (uiState.userPositionAddress != null) {
            searchText = uiState.userPositionAddress
            searchField = TextFieldValue(
                searchText,
                TextRange(searchText.length)
            )
        }
    }

    // Both fine and coarse location are requested in one dialog.
    val permissions = remember {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
    // Setting this flag to true is what starts the permission request through the effect below.
    // The result callback always sets it back to false, so a later request can change it again and
    // relaunch.
    var dialogShown by remember { mutableStateOf(false) }
    val permissionsLauncherHost = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result: Map<String, Boolean> ->
        // An empty result means the request was cancelled
        if (result.isNotEmpty() && result.values.all { it }) {
            // The position is fetched only if every permission was granted. If the user grants
            // coarse but denies fine location, all() is false and nothing is fetched.
            onRetrieveUserPosition.invoke()
        }
        dialogShown = false
    }
    LaunchedEffect(dialogShown) {
        if (dialogShown) {
            permissionsLauncherHost.launch(permissions)
        }
    }

    // With maps enabled, the map starts visible and the button switches between map and list.
    // Without maps enabled, showMap starts false and no toggle button is shown, so the list is
    // shown instead.
    var showMap by rememberSaveable { mutableStateOf(mapsEnabled) }
    // Measured height of the search bar in pixels, or null before the first layout pass.
    var topBarHeight by rememberSaveable { mutableStateOf<Int?>(null) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        ConstraintLayout(
            modifier = modifier
                .statusBarsPadding()
                .fillMaxSize()
        ) {
            // One reference for the search column and one for whichever content branch is shown
            // below it. Each content branch links its top to the column's bottom and fills down to
            // the parent's bottom.
            val (searchRef, contentRef) = createRefs()
            Column(
                modifier = Modifier.constrainAs(searchRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // While search results are shown, the column is fixed to the measured bar
                    // height, converted from pixels to dp. For example, 168 px at density 2.625
                    // gives 64 dp, and this hides the back/toggle row's space.
                    if (searchText.isNotEmpty()) {
                        topBarHeight?.let { height = Dimension.value(with(density) { it.toDp() }) }
                    }
                }
            ) {
                var didStartSearch by rememberSaveable { mutableStateOf(false) }
                // Both flags are saved across recreation. Each lambda below resets or sets them to
                // match the action it handles.
                var isSearchActive by rememberSaveable { mutableStateOf(false) }

                // The back button and map/list toggle show only while the search text is empty,
                // and they fade out as soon as text is typed.
                AnimatedVisibility(
                    visible = searchText.isEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        if (mapsEnabled) {
                            // The icon shows the mode the button switches to: a list icon while
                            // the map is shown, and a place icon while the list is shown.
                            IconButton(onClick = { showMap = !showMap }) {
                                Icon(
                                    if (showMap) Icons.AutoMirrored.Filled.List else Icons.Filled.Place,
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }

                // The bar's measured height is saved on each layout and used above to size the
                // column. The lambdas are passed by position and each one updates the local state
                // before calling back out.
                StoreSearchBar(
                    Modifier
                        .animateContentSize()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            topBarHeight = coordinates.size.height
                        },
                    searchField,
                    stringResource(R.string.store_finder_search_hint),
                    didStartSearch,
                    isSearchActive,
                    focusManager,
                    { value: TextFieldValue ->
                        searchField = value
                        // searchText mirrors the field text, and the content branch below depends
                        // on it. Emptying the field resets both flags, tells the view model
                        // through onClearSearch and drops focus.
                        searchText = value.text
                        if (value.text.isEmpty()) {
                            didStartSearch = false
                            isSearchActive = false
                            onClearSearch()
                            focusManager.clearFocus()
                        }
                    },
                    {
                        // Resets the text, field and flags all at once and asks the view model to
                        // clear its search, but does not touch focus.
                        searchText = ""
                        searchField = TextFieldValue()
                        didStartSearch = false
                        isSearchActive = false
                        onClearSearch()
                    },
                    {
                        didStartSearch = false
                        isSearchActive = false
                        // The position is fetched directly when fine location is already granted.
                        // Otherwise, setting dialogShown starts the permission request, and a
                        // successful result fetches it instead.
                        if (hasLocationPermission()) {
                            onRetrieveUserPosition()
                        } else {
                            dialogShown = true
                        }
                    },
                    {
                        coroutineScope.launch {
                            focusManager.clearFocus()
                            isSearchActive = false
                            // The field is rebuilt from searchText with the cursor at the end. If
                            // the text is empty, the search is also cleared in the view model.
                            searchField = TextFieldValue(
                                searchText,
                                TextRange(searchText.length)
                            )
                            if (searchText.isEmpty()) {
                                onClearSearch()
                            }
                        }
                    },
                    { text: String ->
                        didStartSearch = true
                        isSearchActive = false
                        // didStartSearch is set to true and isSearchActive to false before the
                        // view model is asked to search the submitted text.
                        onSearch(text)
                    },
                )
                // The extra 16 dp gap under the bar appears only in map mode.
                if (showMap) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            if (searchText.isNotEmpty()) {
                // Non-empty search text always takes this branch, even in map mode. A null or
                // empty closestStores list shows the empty state instead.
                if (!uiState.closestStores.isNullOrEmpty()) {
                    LazyColumn(
                        modifier = Modifier.constrainAs(contentRef) {
                            top.linkTo(searchRef.bottom)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.fillToConstraints
                        }
                    ) {
                        // Rows here do not show the navigate action and show distance only while
                        // fine location is granted. A tap opens details with inMap set to false.
                        items(uiState.closestStores.orEmpty()) { store ->
                            StoreFinderItemComposable(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                store = store,
                                lng = uiState.userPosition,
                                showNavigate = false,
                                showDistance = hasLocationPermission(),
                                onClick = { onStoreDetails(store.storeStock, false) },
                            )
                        }
                    }
                } else {
                    NoStoreComposable(
                        modifier = Modifier.constrainAs(contentRef) {
                            top.linkTo(searchRef.bottom)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.fillToConstraints
                        }
                    )
                }
            } else if (showMap) {
                // Position of the last cluster tapped. It is only remembered, so it resets
                // whenever the map branch leaves composition.
                var mapCenter by remember { mutableStateOf<LatLng?>(null) }

                // Animates to the saved target at the saved zoom. It does nothing while
                // userLocation is null, so the map keeps its default camera until a position is
                // known.
                LaunchedEffect(userLocation) {
                    userLocation?.let { location ->
                        cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(location, mapZoom))
                    }
                }
                // A new position from the view model moves the camera at once, with no animation.
                // Storing it in userLocation also starts the animate effect above, aimed at the
                // same point.
                LaunchedEffect(uiState.userPosition) {
                    uiState.userPosition?.let { location ->
                        userLocation = location
                        cameraPositionState.position = CameraPosition.fromLatLngZoom(location, mapZoom)
                    }
                }
                LaunchedEffect(selectedMarker) {
                    selectedMarker?.let { store ->
                        mapCenter = null
                        // The animation runs in the screen's scope rather than the effect's, so
                        // clearing selectedMarker later does not cancel a move already in
                        // progress.
                        coroutineScope.launch {
                            cameraPositionState.animate(
                                CameraUpdateFactory.newLatLng(StoreClusterItem(store = store).position)
                            )
                        }
                    }
                }
                LaunchedEffect(mapCenter) {
                    mapCenter?.let { center ->
                        selectedMarker = null
                        coroutineScope.launch {
                            cameraPositionState.animate(
                                CameraUpdateFactory.newLatLngZoom(center, cameraPositionState.position.zoom + 2f)
                            )
                        }
                    }
                }
                // When the camera stops, its target and zoom are written back to userLocation and
                // mapZoom. The new userLocation starts the first effect, which animates to where
                // the camera already is.
                LaunchedEffect(cameraPositionState.isMoving) {
                    if (!cameraPositionState.isMoving) {
                        userLocation = cameraPositionState.position.target
                        mapZoom = cameraPositionState.position.zoom
                    }
                }

                Box(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .fillMaxSize()
                        .constrainAs(contentRef) {
                            top.linkTo(searchRef.bottom)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.fillToConstraints
                        }
                ) {
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(
                            mapToolbarEnabled = false,
                            zoomControlsEnabled = false,
                        ),
                    ) {
                        DefaultClustering(
                            markers = allStores.map {
                                StoreClusterItem(store = it.storeStock)
                            },
                            onMarkerClick = { clickedMarker ->
                                selectedMarker = clickedMarker
                            },
                            onClusterClick = { latLng ->
                                mapCenter = latLng
                            },
                            selectedMarker = selectedMarker,
                        )
                    }
                    // The card slides in from below over 300 ms and out over 600 ms. The offset
                    // lambda returns the full height, so it starts and ends just off the bottom
                    // edge.
                    AnimatedVisibility(
                        visible = selectedMarker != null,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        enter = slideInVertically(animationSpec = tween(300)) { it },
                        exit = slideOutVertically(animationSpec = tween(600)) { it },
                    ) {
                        // The card's UI model is looked up by externalId in the current list. If
                        // the selected store is no longer listed, the result is null and the card
                        // renders nothing.
                        val selectedStoreModel =
                            allStores.firstOrNull { it.storeStock.externalId == selectedMarker?.externalId }
                        MapStoreBottomItemComposable(
                            storeStock = selectedStoreModel,
                            userLocation = uiState.userPosition,
                            onClick = {
                                selectedMarker?.let { store ->
                                    onStoreDetails.invoke(store, true)
                                }
                            }
                        )
                    }
                }
            } else if (allStores.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    NoStoreComposable(modifier = Modifier.fillMaxSize())
                }
            } else {
                LazyColumn(
                    modifier = Modifier.constrainAs(contentRef) {
                        top.linkTo(searchRef.bottom)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }
                ) {
                    items(allStores) { store ->
                        StoreFinderItemComposable(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            store = store,
                            lng = uiState.userPosition,
                            showNavigate = false,
                            showDistance = hasLocationPermission(),
                            onClick = { onStoreDetails(store.storeStock, false) },
                        )
                    }
                }
            }
        }

        // Each flag draws its own half-transparent white overlay with a spinner over the whole
        // screen. If both flags are true, the two overlays are stacked.
        if (uiState.isLoading) {
            LoadingIndicator(
                Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.5f)),
                size = 40.dp
            )
        }
        if (uiState.isSearching) {
            LoadingIndicator(
                Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.5f)),
                size = 40.dp
            )
        }
    }
}
