package nl.brisavio.customer.jobs

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.ui.orders.OrderDetailsParams
import app.ui.orders.OrderDetailsViewModel
import app.ui.orders.OrderHistoryViewModel
import app.ui.stores.StoreFinderViewModel
import app.ui.stores.StoreScreen
import checkout.ServiceType
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.product.Product
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.LoginUseCase
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * Order history and detail (J20b) for a signed-in user, and the store finder (J19), from the started app through
 * the view models' controllers to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {
    @Test
    @Config(qualifiers = "h2000dp") // the account menu is a lazy list: a tall screen composes its orders row
    fun thePlacedOrderIsListedAndItsDetailLoads() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        signIn()
        val code = placePickupOrder("100001")
        activity.openAccount()
        assertTrue(AppHost.await { "My orders" in AppHost.texts(activity) })
        AppHost.tap(activity, "My orders")
        assertTrue(AppHost.await { AppHost.texts(activity).any { code in it } })

        val history = AppHost.koin<OrderHistoryViewModel>()
        val online = present(history.getOnlinePager())
        assertTrue(AppHost.await { online.first.size > 0 })
        assertEquals(code, online.first.peek(0)?.getCode())
        online.second.cancel()

        val detail = GlobalContext.get().get<OrderDetailsViewModel> { parametersOf(OrderDetailsParams(code, true)) }
        assertTrue(AppHost.await { detail.getState().value.order != null })
        val order = detail.getState().value.order!!
        assertEquals(code, order.orderCode)
        assertEquals(listOf("100001"), order.order.entries?.map { it.product?.code })
    }

    @Test
    fun oldInStoreOrdersAreLeftOutAndUnknownOrdersOrConsignmentsFail() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        signIn()
        // the seeded in-store order is from 2024: the list shows none, its detail still opens by code
        val offline = present(AppHost.koin<OrderHistoryViewModel>().getOfflinePager())
        assertTrue(AppHost.await { offline.first.loadStateFlow.value?.refresh is LoadState.Error })
        assertEquals(0, offline.first.size)
        offline.second.cancel()

        val inStore = GlobalContext.get().get<OrderDetailsViewModel> { parametersOf(OrderDetailsParams("S-0101-240301-17", false)) }
        assertTrue(AppHost.await { inStore.getState().value.order != null })
        assertEquals(listOf("100001", "100003"), inStore.getState().value.inStoreOrderEntriesForRecap?.map { it.entry?.product?.code })
        // contacting a seller: the reasons load; a message about a consignment the user lacks drops them again
        inStore.loadReturnOrderReasons(null)
        assertTrue(AppHost.await { inStore.getState().value.contactReasons?.size == 3 })
        inStore.contactSeller("late", "Waar blijft mijn pakket?", "no-such-consignment")
        assertTrue(AppHost.await { inStore.getState().value.contactReasons == null })
        assertFalse(inStore.getState().value.sellerContacted)

        val unknown = GlobalContext.get().get<OrderDetailsViewModel> { parametersOf(OrderDetailsParams("999999", true)) }
        assertTrue(AppHost.await { unknown.getState().value.error != null })
        assertNull(unknown.getState().value.order)
        assertFalse(unknown.getState().value.isLoading)
    }

    @Test
    @Config(shadows = [AmsterdamGeocoder::class])
    fun storeFinderFromTheStartListsTheStoresAtThePosition() = AppHost.withBackend {
        AppHost.skipWelcome()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.37; longitude = 4.89 })
        }
        val activity = AppHost.launch() as MainTabActivity
        // the account's stores action: the offers overview, where a store-only offer points to the store finder
        activity.openStores()
        assertTrue(AppHost.await { "2e halve prijs" in AppHost.texts(activity) })
        AppHost.tap(activity, "2e halve prijs")
        // the offer's sheet is a dialog window
        AppHost.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Find a store")
        assertTrue(AppHost.await { "No stores found" in AppHost.texts(activity) })
        // "use my location": the bar shows the position's place, the list its stores with their distance from it
        tapLocationButton(activity)
        assertTrue(AppHost.await { "Javaplein 12\nAmsterdam" in AppHost.texts(activity) })
        val shown = AppHost.texts(activity)
        assertEquals(listOf("Amsterdam", "0 KM", "Kalverstraat 101\nAmsterdam"), shown.take(3))
        assertEquals("3 KM", shown[shown.indexOf("Javaplein 12\nAmsterdam") - 1])
        assertFalse(shown.any { "Utrecht" in it || "Rotterdam" in it })
        // a store's details; back in the list, another store's
        AppHost.tap(activity, "Kalverstraat 101\nAmsterdam")
        assertTrue(AppHost.await { "09:00 - 19:00" in AppHost.texts(activity) })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppHost.await { "09:00 - 19:00" !in AppHost.texts(activity) })
        AppHost.tap(activity, "Javaplein 12\nAmsterdam")
        assertTrue(AppHost.await { "08:30 - 20:00" in AppHost.texts(activity) })
    }

    @Test
    fun storeFinderSearchesStoresAndOpensADetail() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<StoreFinderViewModel>()
        viewModel.searchStores("Amsterdam")
        assertTrue(AppHost.await { viewModel.uiState.value.closestStores != null })
        val stores = viewModel.uiState.value.closestStores!!.map { it.storeStock }
        assertEquals(listOf("kvb-0101", "kvb-0102"), stores.map { it.name })

        viewModel.openStoreDetails(stores[0], inMap = false)
        // the services are filtered in their own coroutine, so they and the destination come in either order
        assertTrue(AppHost.await { viewModel.uiState.value.storeServices.isNotEmpty() })
        assertTrue(AppHost.await { viewModel.uiState.value.destination == StoreScreen.STORE_DETAILS })
        assertEquals("Brisavio Amsterdam Kalverstraat", viewModel.uiState.value.storeDetails?.storeStock?.displayName)
    }

    @Test
    fun storeFinderRules() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<StoreFinderViewModel>()
        // delivery is offered only by a store with pick-up
        viewModel.searchStores("Javaplein")
        assertTrue(AppHost.await { viewModel.uiState.value.closestStores?.size == 1 })
        viewModel.openStoreDetails(viewModel.uiState.value.closestStores!![0].storeStock, inMap = true)
        assertTrue(AppHost.await { viewModel.uiState.value.storeServices.isNotEmpty() })
        assertFalse(ServiceType.DELIVERY in viewModel.uiState.value.storeServices)

        // a search that finds nothing shows the empty page
        viewModel.searchStores("Groningen")
        assertTrue(AppHost.await { viewModel.uiState.value.showEmptyPage })
        assertEquals(emptyList<Any>(), viewModel.uiState.value.closestStores)

        // the map without a position gets the first stores of the country
        viewModel.loadStores(null)
        assertTrue(AppHost.await { viewModel.uiState.value.storesList != null })
        assertEquals(4, viewModel.uiState.value.storesList?.size)
    }

    /** The search bar's location button: the last button on screen without a text (its icon has no description). */
    private fun tapLocationButton(activity: Activity) {
        fun buttons(n: SemanticsNode): List<SemanticsNode> =
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null }) +
                n.children.flatMap(::buttons)
        fun roots(v: View): List<RootForTest> =
            listOfNotNull(v as? RootForTest) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        val all = roots(activity.window.decorView).flatMap { it.measureAndLayoutForTest(); buttons(it.semanticsOwner.rootSemanticsNode) }
        all.last().config[SemanticsActions.OnClick].action?.invoke()
        AppHost.settle()
    }

    /** Signs jan in through the app's LoginUseCase, as the login screen does. */
    private fun signIn() {
        val result = io { AtomicReference<Boolean>().also { r -> AppHost.koin<LoginUseCase>().login("jan@example.com", "Welkom123!", { r.set(true) }, { r.set(false) }) }.get() }
        assertEquals(true, result)
        assertTrue(AppHost.await { KVApp.user?.uid == "jan@example.com" }) // the user is posted to the main thread
    }

    /** Fills the cart through the app's cart controller, picks up at kvb-0101 and places the order; returns its code. */
    private fun placePickupOrder(product: String): String = io {
        val cart = KVApp.apis.cartController
        check(cart.addToCart(OrderEntry(product = Product(code = product), quantity = 1), fetchOrCreateCart = true).isSuccessful)
        check(cart.setStoreForPickup("kvb-0101").isSuccessful)
        cart.placeOrder().body?.code
    }!!

    /** Runs [block] off the main thread (the app's network calls) while the main looper keeps turning. */
    private fun <T> io(block: suspend () -> T): T {
        val result = AtomicReference<Result<T>>()
        CoroutineScope(Dispatchers.IO).launch { result.set(runCatching { block() }) }
        assertTrue(AppHost.await { result.get() != null })
        return result.get().getOrThrow()
    }

    /** Collects a pager as a list on screen does. */
    private fun <T : Any> present(pager: Flow<PagingData<T>>): Pair<PagingDataPresenter<T>, CoroutineScope> {
        val presenter = object : PagingDataPresenter<T>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { pager.collectLatest { presenter.collectFrom(it) } }
        return presenter to scope
    }
}

/** The device's geocoder, which names the place of a position: here every position is in Amsterdam. */
@Implements(Geocoder::class)
class AmsterdamGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.forLanguageTag("nl-NL")).apply { locality = "Amsterdam"; this.latitude = latitude; this.longitude = longitude })
}
