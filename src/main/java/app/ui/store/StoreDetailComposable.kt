/*
 * Renders a store detail screen in one of two layouts, picked by which model is supplied.
 * StoreDetailComposable draws a map centred on the store with a CustomMarker pin, then the store
 * card, fully expanded opening hours and a services list built by StoreServicesComposable. Only
 * the storeStock layout adds a Scaffold with a back-arrow top bar and an optional med guide
 * banner. If both uiModel and storeStock are null, no layout is drawn, but the two launch effects
 * still run.
 */
package app.ui.store

import app.analytics.FirebaseTracker as AnalyticsTracker
import storelocator.events.StoreDetailViewEvent as StoreStockEvent
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.R
import app.ui.banner.MedGuideBanner as MedGuideComposable
import app.ui.stores.StoreFinderItemComposable
import app.ui.store.StoreItemComposable as PickupStoreComposable
import app.ui.store.StoreOpeningComposable as StoreOpeningSection
import app.ui.stores.StoreStockUiModel
import checkout.ServiceType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import app.compose.support.clickableAction as customClickable
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette

/**
 * The services list appears in both layouts. onStoreSelect is only used when uiModel is present.
 * onBackClick, showMedGuide and onMedGuideClick are only used when uiModel is null and storeStock
 * is present.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreDetailComposable(
    modifier: Modifier = Modifier,
    uiModel: PickupStoreUiModel? = null,
    storeStock: StoreStockUiModel? = null,
    services: List<ServiceType>,
    onStoreSelect: () -> Unit,
    onShowBackIcon: () -> Unit,
    onMedGuideClick: () -> Unit,
    onBackClick: (() -> Unit)? = null,
    showMedGuide: Boolean = true
) {

    // Keyed on Unit, so this runs once each time the composable enters composition, not on
    // recomposition. That holds even when neither model is present.
    LaunchedEffect(Unit) {
        onShowBackIcon.invoke()
    }

    // Logs the storeStock external id as it is at first composition, even in the uiModel layout.
    // If storeStock is null then, the event gets a null id, and later storeStock values are never
    // logged while the composable stays in composition.
    LaunchedEffect(key1 = Unit) {
        AnalyticsTracker.logEvent(StoreStockEvent(storeStock?.storeStock?.externalId))
    }

    // A non-null uiModel takes precedence: storeStock is then not shown, and the top bar and med
    // guide are not shown.
    uiModel?.let {
        // The camera centres on the pickup store's location; with no geoPoint it falls back to
        // 0.0, 0.0 at zoom 18.
        val cameraPositionState = rememberCameraPositionState {
            // The initializer runs only when the camera state is first created, so a later uiModel
            // with another location does not re-centre the map.
            val lat = uiModel.storeStock.geoPoint?.latitude ?: 0.0
            val lng = uiModel.storeStock.geoPoint?.longitude ?: 0.0
            position = CameraPosition.fromLatLngZoom(LatLng(lat, lng), 18F)
        }
        Column(
            modifier = modifier.verticalScroll(rememberScrollState())
        ) {
            // aspectRatio is width over height, so on a 360dp-wide screen the map is about 164dp
            // tall.
            GoogleMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.2f)
                    // Drags on the map move the camera instead of scrolling the column
                    .pointerInput(Unit) {
                        // The drag offset is negated before scrolling the camera. A 30px drag to
                        // the right becomes scrollBy(-30, 0), so the map content follows the
                        // finger.
                        detectDragGestures { change, dragAmount ->
                            cameraPositionState.move(
                                CameraUpdateFactory.scrollBy(-dragAmount.x, -dragAmount.y)
                            )
                        }
                    },
                cameraPositionState = cameraPositionState,
                content = {
                    val markerState =
                        rememberMarkerState(position = cameraPositionState.position.target)
                    MarkerComposable(
                        state = markerState
                    ) {
                        // The marker state is remembered from the camera target at first
                        // composition, which is the store position. The pin therefore stays on the
                        // store while drags move the camera.
                        CustomMarker()
                    }
                }
            )
            // Only this layout receives onStoreSelect, passed through to the pickup store item.
            PickupStoreComposable(
                Modifier.fillMaxWidth(),
                uiModel.pickupStoreResponse,
                onStoreSelect
            ) { }
            // Passes the whole uiModel under the storeStock parameter name. This is a different
            // parameter from the storeStockUi one used in the other layout.
            StoreOpeningSection(
                modifier = Modifier,
                storeStock = uiModel,
                openingExpanded = true
            )
            // Same services section in both layouts, inset 16dp from each side.
            StoreServicesComposable(
                modifier = Modifier.padding(horizontal = 16.dp),
                services = services
            )
            // Leaves 52dp of empty space at the end of the scrollable column.
            Spacer(
                modifier = Modifier.height(52.dp)
            )
        }
    } ?: run {
        // Reached only when uiModel is null. A null storeStock here draws nothing.
        storeStock?.let {
            val context = LocalContext.current
            val deniedPermissionsRational by remember {
                mutableStateOf<() -> Boolean>(
                    {
                        // Returns true when ACCESS_FINE_LOCATION is granted and false otherwise,
                        // whatever the variable name suggests.
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                )
            }
            // Same one-time centring as the uiModel layout, read from the storeStock geoPoint with
            // the same 0.0 fallback and zoom 18.
            val cameraPositionState = rememberCameraPositionState {
                val lat = storeStock.storeStock.geoPoint?.latitude ?: 0.0
                val lng = storeStock.storeStock.geoPoint?.longitude ?: 0.0
                position = CameraPosition.fromLatLngZoom(LatLng(lat, lng), 18F)
            }

            // The top bar has an empty title and only a back chevron. When onBackClick is null,
            // tapping the chevron does nothing.
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_chevron_left_24px),
                                contentDescription = "back icon",
                                modifier = Modifier
                                    .padding(start = 16.dp)
                                    .customClickable { onBackClick?.invoke() },
                                tint = Color.Unspecified
                            )
                        }
                    )
                },
                containerColor = ColorPalette.screenBackground
            ) { innerPadding ->
                Column(
                    modifier = modifier
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState())
                ) {
                    // This layout uses a 2.0 ratio, so it is slightly taller than the 2.2 map
                    // above for the same width.
                    GoogleMap(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(2.0f)
                            // Drags on the map move the camera instead of scrolling the column
                            .pointerInput(Unit) {
                                detectDragGestures { change, dragAmount ->
                                    cameraPositionState.move(
                                        CameraUpdateFactory.scrollBy(-dragAmount.x, -dragAmount.y)
                                    )
                                }
                            },
                        cameraPositionState = cameraPositionState,
                        content = {
                            val markerState =
                                rememberMarkerState(position = cameraPositionState.position.target)
                            MarkerComposable(
                                state = markerState
                            ) {
                                CustomMarker()
                            }
                        }
                    )
                    // Distance is shown only while fine location permission is granted at
                    // composition time. The navigate action is always shown in this layout.
                    StoreFinderItemComposable(
                        Modifier.fillMaxWidth(),
                        storeStock,
                        showDistance = deniedPermissionsRational(),
                        showNavigate = true
                    )
                    // Uses the storeStockUi parameter, fed with the StoreStockUiModel instead of
                    // the pickup model.
                    StoreOpeningSection(
                        modifier = Modifier,
                        storeStockUi = storeStock,
                        openingExpanded = true
                    )
                    StoreServicesComposable(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        services = services
                    )
                    Spacer(
                        modifier = Modifier.height(52.dp)
                    )
                    // Placed after the 52dp spacer, so the banner sits below that gap. Setting
                    // showMedGuide to false removes it entirely.
                    if (showMedGuide) MedGuideComposable(
                        onClick = onMedGuideClick
                    )
                }
            }
        }
    }
}

/**
 * Draws a bold 21sp title, then one row per service in list order. An empty list leaves just the
 * title.
 */
@Composable
fun StoreServicesComposable(
    modifier: Modifier = Modifier,
    services: List<ServiceType>
) {
    Column(
        modifier = modifier
    ) {
        val title = stringResource(id = R.string.store_services_title)
        Text(
            text = title,
            style = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 24.sp
            )
        )
        // Each row is 8dp below the previous item, with the icon and label 8dp apart and centred
        // vertically.
        services.forEach { service ->
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both the icon and the label come from resource ids held by each ServiceType.
                // Tint is Unspecified, so the drawable keeps its own colours.
                Icon(
                    painterResource(id = service.icon),
                    contentDescription = stringResource(id = service.text),
                    tint = Color.Unspecified
                )
                // Label uses the same string resource as the icon's content description, at 16sp
                // normal weight.
                Text(
                    text = stringResource(id = service.text),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Marker content shared by both maps, drawn untinted so the drawable's own colours show on the
 * map.
 */
@Composable
internal fun CustomMarker() {
    Icon(
        painterResource(id = R.drawable.store_marker_step_1),
        contentDescription = "acme store marker",
        tint = Color.Unspecified
    )
}
