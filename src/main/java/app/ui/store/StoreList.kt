/*
 * Renders a store-finder screen in Compose: a title, an address search field, an optional delivery
 * filter toggle, a lazily built store list and a loading overlay on top. Remembered MutableState
 * holders keep the address string and the text-field value in step, and the small private helpers
 * read and write them. A location tap either calls onRetrieveUserPosition at once, when fine
 * location is granted, or raises a flag. A LaunchedEffect keyed on that flag then starts the
 * system permission request, whose callback resets the flag. The screen view and the first store
 * list are logged once, on entry into composition.
 */
package app.ui.store

import app.checkout.events.StoresLoadedEvent as StoreListEvent
import app.ui.store.StoreFilterComposable as StoreFilter
import app.ui.store.StoreItemComposable as storeItem
import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import app.R
import app.analytics.FirebaseTracker
import app.compose.support.keyboardAsState
import app.ui.common.KVLoading
import analytics.pages.ContentGroup
import analytics.pages.PageType2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * True while a permission request is pending; flipping it re-keys the permission LaunchedEffect
 * below.
 */
private fun shouldRequestPermissions(permissionRequested: MutableState<Boolean>): Boolean =
    permissionRequested.value

private fun setPermissionRequested(
    permissionRequested: MutableState<Boolean>,
    value: Boolean
) {
    permissionRequested.value = value
}

private fun getStoreSearchVisible(isStoreSearchVisible: MutableState<Boolean>): Boolean =
    isStoreSearchVisible.value

private fun setStoreSearchVisible(
    isStoreSearchVisible: MutableState<Boolean>,
    value: Boolean
) {
    isStoreSearchVisible.value = value
}

private fun getAddressText(addressText: MutableState<String>): String = addressText.value

private fun isFilterExpanded(isFilterOpen: MutableState<Boolean>): Boolean = isFilterOpen.value

private fun setFilterExpanded(
    isFilterOpen: MutableState<Boolean>,
    value: Boolean
) {
    isFilterOpen.value = value
}

private fun setAddressText(
    addressText: MutableState<String>,
    value: String
) {
    addressText.value = value
}

private fun getAddressFieldValue(searchField: MutableState<TextFieldValue>): TextFieldValue =
    searchField.value

private fun setAddressFieldValue(
    searchField: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    searchField.value = value
}

/**
 * Returns whether the keyboard is shown, read from the State that keyboardAsState produces; it
 * keys the focus-clearing effect.
 */
private fun isInitialLoad(isKeyboardOpen: State<Boolean>): Boolean = isKeyboardOpen.value

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StoreListComposable(
    modifier: Modifier = Modifier,
    stores: List<PickupStoreResponseUiModel>,
    hideList: Boolean = false,
    defaultAddress: String,
    addressText: String? = null,
    selectedFilter: DeliveryOption?,
    isLoading: Boolean = false,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
    onStoreSelect: (PickupStoreResponseUiModel, Int) -> Unit,
    onRetrieveUserPosition: () -> Unit,
    onStoreDetail: (PickupStoreResponseUiModel) -> Unit,
    onHideBackIcon: () -> Unit,
    onFilterSelect: (DeliveryOption?) -> Unit,


    ){
    // Keyed on Unit, so this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        onHideBackIcon()
    }
    LaunchedEffect(Unit){
        FirebaseTracker.logScreenView(
            screen = PageType2.StoreFinderScreen(contentGroup = ContentGroup.CHECKOUT)
        )
    }
    // Starts from addressText, or from defaultAddress when addressText is null; remember keeps
    // this value, so later parameter changes arrive only through the addressText effect below.
    val addressTextState = remember { mutableStateOf(addressText?: defaultAddress) }
    // The selection is a collapsed range at the end of the text, which puts the cursor after the
    // address; for "Main St 5" it is TextRange(9).
    val searchField = remember { mutableStateOf(TextFieldValue(
        text = getAddressText(addressTextState),
        selection = TextRange(getAddressText(addressTextState).length)
    )) }
    val isKeyboardOpen = keyboardAsState()
    val focusManager = LocalFocusManager.current

    // Clear focus once the keyboard is closed
    LaunchedEffect(isInitialLoad(isKeyboardOpen)) {
        // The effect reruns on each keyboard change, including first composition, and clears focus
        // only when the keyboard is closed.
        if(!isInitialLoad(isKeyboardOpen)) {
            focusManager.clearFocus()
        }
    }

    // Re-keyed on addressText, so each new non-null value from the caller replaces whatever the
    // user typed; a null leaves the current text untouched.
    LaunchedEffect(addressText) {
        if(addressText != null){
            setAddressText(addressTextState, addressText)
            setAddressFieldValue(searchField, TextFieldValue(
                text = getAddressText(addressTextState),
                selection = TextRange(getAddressText(addressTextState).length)
            ))
        }
    }


    val context = LocalContext.current
    // permission request
    val isStoreSearchVisible = rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val permissions = remember {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
    val permissionRequested = remember { mutableStateOf(false) }
    // The map check is needed because all() on an empty map returns true; position is requested
    // only when the map holds entries and every one is granted.
    val launchPermissions =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.isNotEmpty() && result.values.all { granted -> granted }) {
                onRetrieveUserPosition()
            }
            // Resetting on every outcome lets a later tap set the flag to true again; if it stayed
            // true, that write would not change the effect key and no new request would start.
            setPermissionRequested(permissionRequested, false)
        }

    // Setting the flag back to false also reruns this effect, but the guard below then does
    // nothing.
    LaunchedEffect(shouldRequestPermissions(permissionRequested)) {

        if (shouldRequestPermissions(permissionRequested)) {
            launchPermissions.launch(permissions)
        }

    }


    // Only the stores list from first composition is logged; lists passed in later are not logged
    // by this effect.
    LaunchedEffect(Unit) {
        FirebaseTracker.logEvent(
           StoreListEvent(
               stores = stores
           )
        )
    }
    Box(
        modifier = modifier
            .background(Color.White)
    ){
        Column(
            modifier = Modifier
        ) {
            Text(
                text = stringResource(id = R.string.store_finder_title),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp
                )
            )
            // Typing shows the keyboard-close control and writes both the plain text and the full
            // TextFieldValue, so the cursor and selection survive recomposition.
            StoreSearchComposable(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
                showKeyboardClose = getStoreSearchVisible(isStoreSearchVisible),
                placeHolder = "",
                textFieldValue = getAddressFieldValue(searchField),
                focusManager = focusManager,
                onTextChange = {
                    setStoreSearchVisible(isStoreSearchVisible, true)
                    setAddressText(addressTextState, it.text)
                    setAddressFieldValue(searchField, it)
                },
                onKeyboardClose = {
                    setStoreSearchVisible(isStoreSearchVisible, false)
                    coroutineScope.launch {
                        // Focus is cleared 300 ms after the close control hides, in the scope tied
                        // to this composable, so leaving composition cancels the pending clear.
                        delay(300)
                        focusManager.clearFocus()
                    }
                },
                onSearch = {
                    onSearch(it)
                },
                onClearSearch = {
                    setAddressText(addressTextState, "")
                    setAddressFieldValue(searchField, TextFieldValue(
                        text = getAddressText(addressTextState),
                        selection = TextRange(defaultAddress.length)
                    ))
                    onClear()
                },
                onRetrieveUserPosition = {
                    val hasLocationPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                    if(hasLocationPermission) {
                        // Only fine location is checked, so a coarse-only grant still goes through
                        // the permission request path.
                        onRetrieveUserPosition()
                    } else {
                        // This only raises the flag; the request itself starts in the
                        // LaunchedEffect keyed on it.
                        setPermissionRequested(permissionRequested, true)
                    }
                }
            )
            // Remembered inside the Column, the toggle starts closed and is not saved across
            // configuration changes.
            val isFilterOpen = remember { mutableStateOf(false) }
            // The filter toggle is composed only when selectedFilter is non-null.
            selectedFilter?.let {
                StoreFilter(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    type = it,
                    selected = isFilterExpanded(isFilterOpen),
                    onSelect = {
                        setFilterExpanded(isFilterOpen, !isFilterExpanded(isFilterOpen))
                        if(isFilterExpanded(isFilterOpen)) {
                            // Each tap flips the toggle and then reports based on the new value:
                            // the first tap goes from false to true and passes the filter, the
                            // second goes from true to false and passes null.
                            onFilterSelect.invoke( it )
                        } else {
                            onFilterSelect.invoke( null )
                        }
                    }
                )
            }
            // Providing null turns off the overscroll effect for the list below.
            CompositionLocalProvider(
                LocalOverscrollConfiguration provides null
            ) {


                LazyColumn(
                    modifier = Modifier.padding(top = 16.dp)
                ) {
                    // When hideList is true, the LazyColumn stays in the layout and keeps its top
                    // padding but has no items.
                    if (hideList == false) {
                        // The item's index in stores is passed to onStoreSelect along with the
                        // store itself.
                        itemsIndexed(stores) { index, item ->
                            storeItem(
                                modifier = Modifier,
                                store = item,
                                onStoreSelect = { onStoreSelect(item, index) },
                                onStoreDetail = { onStoreDetail(it) }
                            )
                        }
                    }
                }
            }
        }
        // Drawn after the Column in the same Box, the overlay sits on top, fills the whole size
        // and uses the overlay color at half alpha.
        if(isLoading){
            Box(
                modifier = Modifier.fillMaxSize().background(ColorPalette.overlay.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ){
                KVLoading()
            }
        }
    }

}
