package nl.brisavio.customer.jobs

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * The store finder (J19) and order history and detail (J20b) of a signed-in user, walked on the screens from the start
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the account menu and the order detail are scrolling lists: a tall screen composes them
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text fields take focus with real text layouts (the legacy mode's are empty)
class OrdersJobsTest {
    @Test
    @Config(shadows = [AmsterdamGeocoder::class])
    fun theAccountsStoresEntryListsTheStoresNearThePositionAndOpensTheirDetails() = AppHost.withBackend {
        atAmsterdam()
        val activity = start()
        AppHost.tap(activity, "Stores")
        // with maps, the store finder opens on the map, not on the no-stores message
        assertFalse("No stores found" in AppHost.texts(activity))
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
    fun aTypedPlaceListsItsStoresAndAPlaceWithoutStoresShowsNone() = AppHost.withBackend {
        val activity = start()
        AppHost.tap(activity, "Stores")
        search(activity.window.decorView, "Amsterdam")
        assertTrue(AppHost.await { "Javaplein 12\nAmsterdam" in AppHost.texts(activity) })
        assertTrue("Kalverstraat 101\nAmsterdam" in AppHost.texts(activity))
        assertFalse(AppHost.texts(activity).any { "Utrecht" in it })
        search(activity.window.decorView, "Groningen")
        assertTrue(AppHost.await { "No stores found" in AppHost.texts(activity) })
        assertFalse(AppHost.texts(activity).any { "Amsterdam\n" in it })
    }

    @Test
    fun aPlacedPickupOrderIsListedItsDetailShowsItsProductsPriceAndPointsAndOrderAgainFillsTheCart() = AppHost.withBackend {
        val activity = AppHost.launchSignedIn() as MainTabActivity
        val code = placePickupOrder(activity, "Nivea Men Shampoo Anti-Roos 250 ml")
        openAccount(activity)
        AppHost.tap(activity, "My orders")
        assertTrue(AppHost.await { AppHost.texts(activity).any { code in it } })
        AppHost.tap(activity, AppHost.texts(activity).first { code in it })
        assertTrue(AppHost.await { "Order number $code" in AppHost.texts(activity) })
        // the price overview (25% off € 4,99), the points it earns; the shipment's products in its sheet
        val shown = AppHost.texts(activity)
        assertEquals("€ 1,25", shown[shown.indexOf("Price details") + 1])
        assertEquals("€ 3,74", shown[shown.indexOfFirst { it.startsWith("Total to pay") } + 1])
        assertEquals("€ 3,74", shown[shown.indexOf("Total for 1 products") + 1])
        assertEquals("3", shown[shown.indexOf("Points earned") + 1])
        AppHost.tap(activity, "1 item")
        assertTrue(AppHost.await { "1 x Nivea Men Shampoo Anti-Roos 250 ml" in AppHost.texts(dialog()) })
        ShadowDialog.getLatestDialog().onBackPressed()
        AppHost.settle()
        // order again: pick the product in the sheet, and it goes into the cart
        AppHost.tap(activity, "Order again")
        assertTrue(AppHost.await { "Order again (0)" in AppHost.texts(dialog()) })
        // the product's row (title, description, promotion, price: taller than its image) ends with its divider below the text
        val column = AppHost.node(dialog(), unmerged = true) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Nivea Men Shampoo Anti-Roos 250 ml" } == true }!!.layoutInfo.parentInfo!!
        val (row, texts) = column.parentInfo!!.coordinates.boundsInRoot() to column.coordinates.boundsInRoot()
        assertTrue("row $row, texts $texts", row.bottom > texts.bottom)
        AppHost.tap(dialog(), "Unchecked")
        AppHost.tap(dialog(), "Order again (1)")
        assertTrue(AppHost.await { "The products have been added to your cart" in AppHost.texts(activity) })
        assertEquals(listOf("100001"), AppHost.call { KVApp.apis.cartController.getCurrentCart(null, null).body?.entries?.map { it.product?.code } })
    }

    @Test
    fun theInStoreTabListsTheRecentInStoreOrdersAndOneShowsItsProducts() = AppHost.withBackend {
        val activity = start()
        AppHost.tap(activity, "My orders")
        AppHost.tap(activity, "In store")
        // the stand-in's orders of 12 and 120 days ago: the list keeps the last 90 days
        fun day(daysAgo: Long) = LocalDate.now(ZoneOffset.UTC).minusDays(daysAgo).format(DateTimeFormatter.ofPattern("EEEE dd MMMM yyyy", Locale.getDefault()))
        assertTrue(AppHost.await { day(12) in AppHost.texts(activity) })
        assertFalse(day(120) in AppHost.texts(activity))
        AppHost.tap(activity, day(12))
        assertTrue(AppHost.await { "Bought at Brisavio Amsterdam Kalverstraat" in AppHost.texts(activity) })
        val shown = AppHost.texts(activity)
        assertTrue("Nivea Men Shampoo Anti-Roos 250 ml" in shown && "Zendium Tandpasta Classic 75 ml" in shown && "€ 7,98" in shown)
    }

    /** Starts the app, signs jan in on the welcome's login and opens the account page. */
    private fun start(): MainTabActivity = (AppHost.launchSignedIn() as MainTabActivity).also(::openAccount)

    /** The account page, from the club's account icon. */
    private fun openAccount(activity: Activity) {
        AppHost.tap(activity, "Club")
        AppHost.tap(activity, "Account")
        assertTrue(AppHost.await { "My orders" in AppHost.texts(activity) })
    }

    /** The device's position: permission granted, GPS on, last fix in Amsterdam. */
    private fun atAmsterdam() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.37; longitude = 4.89 })
        }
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

    /**
     * Orders the product [name] of home's "bought before" row on the screens: its page, the cart, pickup at the Amsterdam
     * store on the checkout page, the payment screen, whose drop-in the shopper pays at the provider; then closes the
     * confirmation. Returns the order's code (the provider session's reference).
     */
    private fun placePickupOrder(activity: MainTabActivity, name: String): String {
        AppHost.tap(activity, name)
        assertTrue(AppHost.await { "Add to cart" in AppHost.texts(activity) })
        AppHost.tap(activity, "Add to cart")
        AppHost.tap(activity, "Cart")
        toCheckoutPage(activity)
        chooseAmsterdamPickup(activity)
        toPaymentScreen(activity)
        val session = payOnScreen(activity, "Authorised")
        assertTrue(AppHost.await { "Close" in AppHost.texts(activity) })
        AppHost.tap(activity, "Close")
        return paymentProvider("sessions/$session").substringAfter("\"reference\":\"").substringBefore('"')
    }
}

/** The device's geocoder, which names the place of a position: here every position is in Amsterdam. */
@Implements(Geocoder::class)
class AmsterdamGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.forLanguageTag("nl-NL")).apply { locality = "Amsterdam"; this.latitude = latitude; this.longitude = longitude })
}
