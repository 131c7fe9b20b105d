package nl.brisavio.customer.jobs

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.adyen.checkout.dropin.DropIn
import com.gartetra.asw.consumer2.network.model.order.PaymentStatus
import java.net.HttpURLConnection
import java.net.URL
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.assertShows
import nl.brisavio.customer.host.AppHost.dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * Cart (J17), checkout and payment (J18) and order confirmation (J20a), walked on the screens from the app's start
 * against the stand-in: the products come from their pages; a guest's checkout signs in first, the orders are placed by a
 * user signed in from the start.
 */
@RunWith(RobolectricTestRunner::class)
// a tall screen, so the cart's list composes its rows and its summary with the checkout button at once
@Config(qualifiers = "w400dp-h1400dp")
class CartJobsTest {
    private val base = "https://127.0.0.1:${AppHost.PORT}"

    private fun start(link: String? = null): MainTabActivity {
        // skipWelcome runs before launch so the first screen is the tab activity itself; the cast
        // fails if the link opens any other activity.
        AppHost.skipWelcome()
        return AppHost.launch(link) as MainTabActivity
    }

    private fun texts(activity: MainTabActivity) = AppHost.texts(activity)

    /** From the search tab, the product page of [name] found by [term]. */
    private fun openProductBySearch(activity: MainTabActivity, term: String, name: String) {
        AppHost.tap(activity, "Search")
        // Pressing the placeholder opens the search field before any text is typed into it.
        AppHost.press(activity.window.decorView, "What are you looking for?")
        search(activity.window.decorView, term)
        assertTrue(AppHost.await { name in texts(activity) })
        AppHost.tap(activity, name)
        assertTrue(AppHost.await { "Add to cart" in texts(activity) })
    }

    /** Product 100004 from its page, then the cart, which lists it at its price. */
    private fun cartWithToothbrush(): MainTabActivity {
        val activity = start("$base/p/100004")
        assertTrue(AppHost.await { "Add to cart" in texts(activity) })
        AppHost.tap(activity, "Add to cart")
        AppHost.tap(activity, "Cart")
        assertShows(activity, "Oral-B Pro 3 Elektrische Tandenborstel", "€ 24,99")
        return activity
    }

    /** Signed in as [email] from the start, the product [name] found by [term] (a [medicine]) added from its page, then the cart. */
    private fun signedInCartWith(
        email: String = "jan@example.com",
        term: String = "oral-b",
        name: String = "Oral-B Pro 3 Elektrische Tandenborstel",
        medicine: Boolean = false,
    ): MainTabActivity {
        val activity = AppHost.launchSignedIn(email) as MainTabActivity
        openProductBySearch(activity, term, name)
        AppHost.tap(activity, "Add to cart")
        // a medicine's information is shown before it goes into the cart
        if (medicine) AppHost.tap(dialog(), "OK")
        AppHost.tap(activity, "Cart")
        assertShows(activity, name)
        return activity
    }

    /** The order that the provider's session [checkoutId] paid, as the stand-in keeps it. */
    private fun order(checkoutId: String) = AppHost.call {
        // The provider session's JSON holds the order's reference, and its first "reference" value
        // is passed as the order code to the order details call; the !! make a missing reference
        // or body fail the test.
        val session = paymentProvider("sessions/$checkoutId")
        KVApp.apis.orderController.getUserOrderDetail(Regex("\"reference\":\"([^\"]+)\"").find(session)!!.groupValues[1])
    }.body!!

    /** The cart tab's badge: its count, or null without one. */
    private fun badge(activity: MainTabActivity) = texts(activity).let { t -> t.getOrNull(t.lastIndexOf("Cart") - 1)?.toIntOrNull() }

    @Test
    fun productsAddedFromTheirPagesShowAsRowsWhoseQuantityChangesAndDeleteShowInTheTotal() = AppHost.withBackend {
        val activity = start("$base/p/100004")
        assertTrue(AppHost.await { "Add to cart" in texts(activity) })
        AppHost.tap(activity, "Add to cart")
        openProductBySearch(activity, "nivea men", "Nivea Men Shampoo Anti-Roos 250 ml")
        AppHost.tap(activity, "Add to cart")
        AppHost.tap(activity, "Cart")
        // each row with its price, and the total
        assertShows(activity, "Oral-B Pro 3 Elektrische Tandenborstel", "€ 24,99", "Nivea Men Shampoo Anti-Roos 250 ml", "€ 4,99", "2 products", "€ 28,73")

        // the first row's quantity opens its selector: one more toothbrush
        AppHost.tap(activity, "circle")
        AppHost.press(activity.window.decorView, "quantity plus")
        // One more toothbrush makes three units over two rows, and both the count and the badge
        // follow units, not rows.
        assertShows(activity, "3 products", "€ 53,72")
        assertEquals(3, badge(activity))

        // down to one, then below one removes the row
        AppHost.tap(activity, "circle")
        AppHost.press(activity.window.decorView, "quantity minus")
        assertShows(activity, "2 products", "€ 28,73")
        AppHost.tap(activity, "circle")
        AppHost.press(activity.window.decorView, "quantity minus")
        // The row leaves the list only after the screen updates, so its absence is awaited rather
        // than checked at once.
        assertTrue(AppHost.await { "Oral-B Pro 3 Elektrische Tandenborstel" !in texts(activity) })
        assertShows(activity, "Nivea Men Shampoo Anti-Roos 250 ml", "1 products", "€ 3,74")
    }

    @Test
    fun anAddToCartLinkAddsItsProductsButNotOneOutOfStock() = AppHost.withBackend {
        // Repeated productId and quantity pairs are read in order: two of 100001 and one of
        // 100005, which has no stock.
        val activity = start("http://127.0.0.1:${AppHost.PORT}/addtocart?productId=100001&quantity=2&productId=100005&quantity=1")
        assertShows(activity, "Nivea Men Shampoo Anti-Roos 250 ml", "2 products", "€ 7,48")
        // Nivea Sun (no stock) stays out, and the user is told
        assertTrue(AppHost.await { activity.getString(R.string.item_currently_out_of_stock) in AppHost.texts(dialog()) })
        assertFalse(texts(activity).any { it.startsWith("Nivea Sun") })
    }

    @Test
    fun theShoppingListIsSharedWithALinkThatAddsItsProducts() = AppHost.withBackend {
        val activity = cartWithToothbrush()
        AppHost.tap(activity, "selection")
        AppHost.tap(dialog(), "Shopping list")
        AppHost.tap(activity, "more icon")
        AppHost.tap(dialog(), "Share shopping list")
        // Sharing starts a chooser, and the intent it wraps carries the list as EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("1 x Oral-B Pro 3 Elektrische Tandenborstel Met drukcontrole"))
        // The shared link encodes the cart as productId and quantity pairs, the same form that
        // anAddToCartLinkAddsItsProductsButNotOneOutOfStock opens.
        assertTrue(text, text.contains("$base/addtocart?productId=100004&quantity=1"))
    }

    @Test
    fun aGuestSignsInAtTheCheckoutAndComesBackToItWithTheCartKept() = AppHost.withBackend {
        val activity = cartWithToothbrush()
        val root = activity.window.decorView
        // the checkout asks a guest to log in: the e-mail step, then the password step
        tapWhenEnabled(root, "Checkout")
        assertTrue(AppHost.await { "Je e-mailadres" in texts(activity) })
        AppHost.typeInto(root, "E-mailadres", "jan@example.com")
        AppHost.tap(activity, "Continue")
        assertTrue(AppHost.await { "Log in to continue" in texts(activity) })
        AppHost.typeInto(root, "Password", "Welkom123!")
        AppHost.tap(activity, "Log in")
        // signed in, the user is back at the checkout, with the guest's cart as the user's own
        assertShows(activity, "How would you like to receive your order?")
        // The guest's cart becomes the user's: the badge stays at 1, and the server's current cart
        // lists only 100004.
        assertEquals("jan@example.com", KVApp.user?.uid)
        assertEquals(1, badge(activity))
        assertEquals(listOf("100004"), AppHost.call { KVApp.apis.cartController.getCurrentCart(null, null).body?.entries?.map { it.product?.code } })
    }

    @Test
    fun aPickupOrderIsPaidAndConfirmedWithItsRecap() = AppHost.withBackend {
        val activity = signedInCartWith()
        toCheckoutPage(activity)
        chooseAmsterdamPickup(activity, viaDetail = true)
        toPaymentScreen(activity)
        val checkoutId = payOnScreen(activity, "Authorised")

        assertTrue(AppHost.await { texts(activity).containsAll(listOf("Thank you for your order, Jan Jansen!", "Brisavio Amsterdam Kalverstraat", "1 product")) })
        AppHost.tap(activity, "1 product")
        assertTrue(AppHost.await { AppHost.texts(dialog()).containsAll(listOf("1 x Oral-B Pro 3 Elektrische Tandenborstel", "€ 24,99")) })
        // A placed order empties the cart, so the badge is gone.
        assertEquals(null, badge(activity))
        val order = order(checkoutId)
        assertEquals(PaymentStatus.PAID, order.paymentStatus)
        assertEquals("pickup", order.deliveryMode?.code)
        assertTrue(order.deliveryPromise?.uid.orEmpty().startsWith("kvb-0101-"))
        // closing the confirmation goes home
        AppHost.tap(activity, "Close")
        assertTrue(AppHost.await { "See more promotions" in texts(activity) })
    }

    @Test
    fun aHomeDeliveryOrderInAChosenSlotIsPaidAndConfirmed() = AppHost.withBackend {
        val activity = signedInCartWith()
        toCheckoutPage(activity)
        AppHost.tap(activity, "Free delivery")
        assertTrue(AppHost.await { "Jan Jansen" in texts(activity) && "Choose a delivery time" in texts(activity) })
        // The first text shaped like three letters, two digits and three letters is taken as the
        // first day to choose from.
        val firstDay = texts(activity).first { it.matches(Regex("\\w{3} \\d{2} \\w{3}")) }
        AppHost.tap(activity, firstDay)
        assertTrue(AppHost.await { "18:00 - 22:00" in texts(activity) })
        toPaymentScreen(activity)
        val checkoutId = payOnScreen(activity, "Authorised")

        assertTrue(AppHost.await { texts(activity).containsAll(listOf("Thank you for your order, Jan Jansen!", "1 product")) })
        val order = order(checkoutId)
        assertEquals(PaymentStatus.PAID, order.paymentStatus)
        assertEquals("standard-delivery", order.deliveryMode?.code)
        assertEquals("Prinsengracht 263", order.deliveryAddress?.line1)
        assertEquals("18:00", order.deliverySlot?.from)
    }

    @Test
    fun aRefusedPaymentLeavesThePaymentScreenAndReopensTheSession() = AppHost.withBackend {
        val activity = signedInCartWith()
        toCheckoutPage(activity)
        chooseAmsterdamPickup(activity)
        toPaymentScreen(activity)
        val checkoutId = payOnScreen(activity, "Refused")
        // await with a 3-second limit returns false when the thank-you text never shows, which is
        // what a refused payment must give; the screen stays on the payment choice.
        assertFalse(AppHost.await(3_000) { "Thank you for your order, Jan Jansen!" in texts(activity) })
        assertShows(activity, "Choose a payment method")
        val session = paymentProvider("sessions/$checkoutId")
        // After the refused payment the provider session is still active, so it can be paid again.
        assertTrue(session.contains("\"status\":\"active\""))
    }

    @Test
    fun aPharmacyProductStopsTheCheckoutOfAUserUnder16() = AppHost.withBackend {
        val activity = signedInCartWith("sanne@example.com", "vitamine", "Brisavio Vitamine D 75 mcg 60 tabletten", medicine = true)
        // Passing the notice makes toCheckoutPage wait for the latest dialog to show it instead of
        // the checkout page, and the test ends there.
        toCheckoutPage(activity, activity.getString(R.string.cart_pharmacy_notice))
    }

    // the app starts (and fetches its remote config, which offers gift cards) when first used, after the stand-in is up
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aTypedGiftCardAndPointsPayPartOfTheCartOnThePaymentScreenButAnUnknownCardIsRefused() = AppHost.withBackend {
        val activity = signedInCartWith()
        toCheckoutPage(activity)
        chooseAmsterdamPickup(activity)
        toPaymentScreen(activity)
        // The repository's cart state gives the amount still to pay after each gift card or points
        // change.
        val repository = AppHost.koin<app.repository.CartRepository>()
        fun toPay() = repository.cartStateFlow.value.cart?.amountToPay?.value
        val total = toPay()!!
        // paidBy waits until the amount to pay has dropped from the starting total by exactly
        // amount, within 0.001 for doubles. With a total of 30.00, paidBy(10.0) holds once toPay
        // reads 20.00.
        fun paidBy(amount: Double) = AppHost.await { toPay()?.let { Math.abs(total - amount - it) < 0.001 } == true }

        // the gift card row's sheet opens on the typed entry: an unknown card is refused, a known one shows its balance
        AppHost.tap(activity, "Cadeaukaart")
        val sheet = dialog()
        // typeText fills the first settable text field under the sheet, here its card number
        // entry.
        typeText(sheet, "6064000000099")
        AppHost.tap(sheet, "Add card")
        assertTrue(AppHost.await { "Unknown gift card 6064000000099" in AppHost.texts(dialog()) })
        AppHost.tap(dialog(), "OK")
        // the keyboard's Done adds a typed card as the button does
        typeText(sheet, "6064000000099")
        // The focused field's input connection runs IME_ACTION_DONE, the same path a keyboard's
        // Done key takes.
        checkNotNull(sheet.findFocus().onCreateInputConnection(EditorInfo())).performEditorAction(EditorInfo.IME_ACTION_DONE)
        AppHost.settle()
        assertTrue(AppHost.await { "Unknown gift card 6064000000099" in AppHost.texts(dialog()) })
        AppHost.tap(dialog(), "OK")
        typeText(sheet, "6064000000011")
        AppHost.tap(sheet, "Add card")
        assertTrue(AppHost.await { AppHost.texts(sheet).containsAll(listOf("6064000000011", "10.00")) })
        AppHost.tap(sheet, "Add to your cart")
        assertTrue(paidBy(10.0))
        assertTrue("6064000000011" in texts(activity))

        // pay with points: Jan's 1250 points pay 12.50 of the rest; taking the card off leaves the points
        assertTrue("Exchange 1250 points for € 12,50" in texts(activity))
        // The points switch is found on the unmerged tree by its toggleable state, and its click
        // action is run directly.
        checkNotNull(AppHost.node(activity.window.decorView, unmerged = true) { SemanticsProperties.ToggleableState in it.config }).config[SemanticsActions.OnClick].action?.invoke()
        // With the card and the points together, 10.00 plus 12.50 comes off the total.
        assertTrue(paidBy(22.5))
        AppHost.tap(activity, "delete icon")
        // Removing the card gives its 10.00 back, leaving only the points' 12.50 off the total.
        assertTrue(paidBy(12.5))
        assertNotNull(KVApp.user)
    }
}

// The checkout walk, shared with OrdersJobsTest (whose orders are placed on the screens the same way).

/** Types [text] into the first text field under [root], as the keyboard does. */
internal fun typeText(root: View, text: String) {
    // The SetText action replaces the field's content, and settle lets the composition react
    // before the caller reads the screen.
    checkNotNull(AppHost.node(root, unmerged = true) { SemanticsActions.SetText in it.config }).config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    AppHost.settle()
}

/** Types [text] into the search bar under [root] and submits it, as the keyboard's search key does. */
internal fun search(root: View, text: String) {
    typeText(root, text)
    // The first node under root that offers an IME action is taken as the search field's submit.
    checkNotNull(AppHost.node(root, unmerged = true) { SemanticsActions.OnImeAction in it.config }).config[SemanticsActions.OnImeAction].action?.invoke()
    AppHost.settle()
}

/** Taps what shows [text] under [root] once it can be tapped (a button stays disabled while its screen loads). */
internal fun tapWhenEnabled(root: View, text: String) {
    // The assertion message is the label, so a button that never enables fails with its name.
    assertTrue(text, AppHost.await { AppHost.enabled(root, text) })
    AppHost.tap(root, text)
}

/** The cart's checkout goes on to the checkout page, or, when the guard stops it, to its [notice]. */
internal fun toCheckoutPage(activity: MainTabActivity, notice: String? = null) {
    tapWhenEnabled(activity.window.decorView, "Checkout")
    assertTrue(AppHost.await {
        if (notice == null) "How would you like to receive your order?" in AppHost.texts(activity)
        else ShadowDialog.getLatestDialog()?.let { notice in AppHost.texts(it.window!!.decorView) } == true
    })
}

/** Pickup at the Amsterdam store, found in the store sheet (chosen on its detail page [viaDetail]), on its next open day. */
internal fun chooseAmsterdamPickup(activity: MainTabActivity, viaDetail: Boolean = false) {
    AppHost.tap(activity, "edit icon")
    val sheet = dialog()
    search(sheet, "Amsterdam")
    assertTrue(AppHost.await { "Select" in AppHost.texts(sheet) })
    if (viaDetail) {
        // The store row is found by the start of its address, since its full text goes on after
        // it.
        AppHost.tap(sheet, AppHost.texts(sheet).first { it.startsWith("Kalverstraat 101") })
        assertTrue(AppHost.await { "Opening hours" in AppHost.texts(sheet) })
    }
    AppHost.tap(sheet, "Select")
    // Selecting closes the sheet and puts the store and its next-day option on the checkout page,
    // and that option is then chosen.
    assertTrue(AppHost.await { AppHost.texts(activity).any { it.startsWith("Kalverstraat 101") } && "Delivered tomorrow" in AppHost.texts(activity) })
    AppHost.tap(activity, "Delivered tomorrow")
}

/** The payment provider's stand-in, as the drop-in reaches it: GET [path], or POST [body] to it. */
internal fun paymentProvider(path: String, body: String? = null): String {
    val http = URL("http://127.0.0.1:${AppHost.PORT}/payment-provider/$path").openConnection() as HttpURLConnection
    if (body != null) {
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toByteArray()) }
    }
    return http.inputStream.use { it.readBytes().decodeToString() }
}

/** Continue from the checkout page to the payment screen. */
internal fun toPaymentScreen(activity: MainTabActivity) {
    AppHost.tap(activity, "Continue")
    // All three texts must be present, so the payment methods have loaded and not only the
    // heading.
    assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("Choose a payment method", "iDEAL, creditcard", "Achteraf betalen")) })
}

/**
 * On the payment screen; with the terms accepted its pay button places the order and opens the payment session,
 * which the drop-in pays at the provider with [outcome] and hands back to the activity. The session id.
 */
internal fun payOnScreen(activity: MainTabActivity, outcome: String): String {
    // The terms switch must be on before the pay button places the order.
    AppHost.tap(activity, "t&c switch")
    var checkoutId = ""
    DropIn.shopper = { session ->
        checkoutId = session.id
        val paid = paymentProvider("sessions/${session.id}/payments", "{\"outcome\":\"$outcome\"}")
        Regex("\"sessionResult\":\"([^\"]+)\"").find(paid)!!.groupValues[1]
    }
    // The hook is cleared in finally, so a failed await does not leave it set for later tests.
    try {
        AppHost.tap(activity, "Payment")
        // checkoutId is only set inside the hook, so a non-empty value shows the drop-in ran.
        assertTrue(AppHost.await { checkoutId.isNotEmpty() })
    } finally {
        DropIn.shopper = null
    }
    return checkoutId
}
