package nl.brisavio.customer.jobs

import account.LoginViewModel
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import app.repository.CartRepository
import app.ui.cart.CartViewModel
import app.ui.payment.AdyenManager
import com.adyen.checkout.dropin.DropIn
import checkout.CheckoutDestination
import checkout.CheckoutViewModel
import com.gartetra.asw.consumer2.network.model.order.PaymentStatus
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import java.net.HttpURLConnection
import java.net.URL
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import ui.cart.order.OrderConfirmationViewModel

/** Cart (J17), checkout and payment (J18) and order confirmation (J20a) of the signed-in user against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private fun start(): MainTabActivity {
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        val login = AppHost.koin<LoginViewModel>()
        login.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { login.uiState().value.isSuccessful == true })
        return activity
    }

    private fun CartViewModel.entry(code: String) = uiState.value.cartState?.onlineEntries?.firstOrNull { it.productCode == code }

    /** What the payment drop-in does with the provider: pays the session with the shopper's outcome. */
    private fun pay(checkoutId: String, outcome: String): String {
        val http = URL("http://127.0.0.1:${AppHost.PORT}/payment-provider/sessions/$checkoutId/payments").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("{\"outcome\":\"$outcome\"}".toByteArray()) }
        val body = http.inputStream.use { it.readBytes().decodeToString() }
        return Regex("\"sessionResult\":\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /** From the cart through the checkout to the payment screen. */
    private fun toPaymentScreen(activity: MainTabActivity) {
        AppHost.tap(activity, "Cart")
        AppHost.tap(activity, "Checkout")
        AppHost.tap(activity, "Continue")
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("1 products added to pick up in store", "Choose a payment method", "iDEAL, creditcard", "Achteraf betalen")) })
    }

    /**
     * On the payment screen; with the terms accepted its pay button places the order and opens the payment session,
     * which the drop-in pays with [outcome] and hands back to the activity. The session id.
     */
    private fun payOnScreen(activity: MainTabActivity, outcome: String): String {
        toPaymentScreen(activity)
        AppHost.tap(activity, "t&c switch")
        var checkoutId = ""
        DropIn.shopper = { session -> checkoutId = session.id; pay(session.id, outcome) }
        try {
            AppHost.tap(activity, "Payment")
            assertTrue(AppHost.await { checkoutId.isNotEmpty() })
        } finally {
            DropIn.shopper = null
        }
        return checkoutId
    }

    /** Types [text] into the text field under [root], as the keyboard does. */
    private fun type(root: View, text: String) {
        checkNotNull(AppHost.node(root, unmerged = true) { SemanticsActions.SetText in it.config }).config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppHost.settle()
    }

    @Test
    fun cartAddsChangesRemovesAndRestoresAnEntry() = AppHost.withBackend {
        start()
        val cart = AppHost.koin<CartViewModel>()
        cart.addSuperDealProductToCart("100001", "2")
        assertTrue(AppHost.await { cart.entry("100001")?.quantity == 2 })

        cart.updateEntry(3, cart.entry("100001")!!, 0)
        assertTrue(AppHost.await { cart.entry("100001")?.quantity == 3 })
        assertEquals(3, AppHost.koin<CartRepository>().cartStateFlow.value.cart?.entries?.single()?.quantity)

        cart.deleteEntry(cart.entry("100001")!!, 3)
        assertTrue(AppHost.await { cart.entry("100001") == null })
        cart.restore()
        assertTrue(AppHost.await { cart.entry("100001")?.quantity == 3 })
    }

    @Test
    fun vouchersApplyButAnExpiredOneOrAnUnknownProductIsRefused() = AppHost.withBackend {
        start()
        val cart = AppHost.koin<CartViewModel>()
        cart.addSuperDealProductToCart("999999", "1")
        assertTrue(AppHost.await { cart.uiState.value.isAddingSuperDealProductSuccess != null })
        assertFalse(cart.uiState.value.isAddingSuperDealProductSuccess!!)

        val repository = AppHost.koin<CartRepository>()
        val controller = KVApp.apis.cartController
        AppHost.call { repository.addToCart("100001", 2) }
        assertTrue(AppHost.call { controller.addVoucher("WELKOM10") }.isSuccessful)
        val voucherCart = AppHost.call { repository.updateCart() }.cart
        assertEquals("WELKOM10", voucherCart?.appliedVouchers?.single()?.voucherCode)
        assertTrue((voucherCart?.appliedVouchersAmount?.value ?: 0.0) > 0.0)

        val expired = AppHost.call { controller.addVoucher("ZOMER2020") }
        assertFalse(expired.isSuccessful)
        assertEquals("coupon.invalid.code.provided", expired.error?.errors?.firstOrNull()?.message)
    }

    @Test
    fun pickupCheckoutPlacesAnOrderThatIsPaidAndConfirmed() = AppHost.withBackend {
        val activity = start()
        val repository = AppHost.koin<CartRepository>()
        AppHost.call { repository.addToCart("100001", 2) }
        val checkout = AppHost.koin<CheckoutViewModel>()
        assertTrue(AppHost.await { checkout.state.value.cart?.entries?.size == 1 })
        // pickup without a store opens the store list; its search shows only stores with pick-up
        checkout.startPickupCheckout(checkout.state.value.cart)
        assertTrue(checkout.state.value.goToPayment)
        checkout.selectStoreName("Amsterdam")
        assertTrue(AppHost.await { checkout.state.value.closestStores != null })
        val store = checkout.state.value.closestStores!!.single()
        assertEquals("kvb-0101", store.storeCode)
        checkout.selectStore(store.pickupStoreResponse.pickupLocation?.storeMasterData, 1)
        assertTrue(AppHost.await { checkout.state.value.cart?.deliveryMode?.code == "pickup" })
        assertEquals("kvb-0101", checkout.state.value.cart!!.pickupOrderGroups?.single()?.deliveryPointOfService?.name)

        payOnScreen(activity, "Authorised")
        assertTrue(AppHost.await { "Thank you" in AppHost.texts(activity) })
        val code = AppHost.texts(activity).single { it.startsWith("Order number ") }.removePrefix("Order number ")
        val order = AppHost.call { KVApp.apis.orderController.getUserOrderDetail(code) }.body!!
        assertEquals(PaymentStatus.PAID, order.paymentStatus)

        val confirmation = AppHost.koin<OrderConfirmationViewModel>()
        confirmation.loadOrder(order)
        assertTrue(AppHost.await { confirmation.state.value.orderEntriesForRecap != null })
        assertEquals("100001", confirmation.state.value.orderEntriesForRecap?.single()?.entries?.single()?.product?.code)
    }

    @Test
    fun checkoutRefusesAStoreWithoutPickupAsksForAnAddressAndAPaymentCanBeRefused() = AppHost.withBackend {
        val activity = start()
        val repository = AppHost.koin<CartRepository>()
        AppHost.call { repository.addToCart("100002", 1) }
        val checkout = AppHost.koin<CheckoutViewModel>()
        assertTrue(AppHost.await { checkout.state.value.cart?.entries?.size == 1 })
        checkout.selectStore(StoreMasterData(name = "kvb-0102", code = "kvb-0102"), 1)
        assertTrue(AppHost.await { checkout.state.value.error != null })
        assertFalse(checkout.state.value.isLoading)

        checkout.startDeliveryCheckout(checkout.state.value.cart)
        assertEquals(CheckoutDestination.COMPLETE_PROFILE, checkout.state.value.destination)

        checkout.selectStore(StoreMasterData(name = "kvb-0101", code = "kvb-0101"), 1)
        assertTrue(AppHost.await { checkout.state.value.cart?.deliveryMode?.code == "pickup" })
        // a refused payment leaves the payment screen up, without confirmation, and the provider reopens the session
        val checkoutId = payOnScreen(activity, "Refused")
        assertFalse(AppHost.await(3_000) { "Thank you" in AppHost.texts(activity) })
        assertTrue("Choose a payment method" in AppHost.texts(activity))
        val session = URL("http://127.0.0.1:${AppHost.PORT}/payment-provider/sessions/$checkoutId").readText()
        assertTrue(session.contains("\"status\":\"active\""))
    }

    // the app starts (and fetches its remote config, which offers gift cards) when first used, after the stand-in is up
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aTypedGiftCardAndPointsPayPartOfTheCartOnThePaymentScreenButAnUnknownCardIsRefused() = AppHost.withBackend {
        val activity = start()
        val repository = AppHost.koin<CartRepository>()
        AppHost.call { repository.addToCart("100004", 1) }
        val checkout = AppHost.koin<CheckoutViewModel>()
        assertTrue(AppHost.await { checkout.state.value.cart?.entries?.size == 1 })
        checkout.selectStore(StoreMasterData(name = "kvb-0101", code = "kvb-0101"), 1)
        assertTrue(AppHost.await { checkout.state.value.cart?.deliveryMode?.code == "pickup" })
        toPaymentScreen(activity)
        fun toPay() = repository.cartStateFlow.value.cart?.amountToPay?.value
        val total = toPay()!!
        fun paidBy(amount: Double) = AppHost.await { toPay()?.let { Math.abs(total - amount - it) < 0.001 } == true }

        // the gift card row's sheet opens on the typed entry: an unknown card is refused, a known one shows its balance
        fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
        AppHost.tap(activity, "Cadeaukaart")
        val sheet = dialog()
        type(sheet, "6064000000099")
        AppHost.tap(sheet, "Add card")
        assertTrue(AppHost.await { "Unknown gift card 6064000000099" in AppHost.texts(dialog()) })
        AppHost.tap(dialog(), "OK")
        type(sheet, "6064000000011")
        AppHost.tap(sheet, "Add card")
        assertTrue(AppHost.await { AppHost.texts(sheet).containsAll(listOf("6064000000011", "10.00")) })
        AppHost.tap(sheet, "Add to your cart")
        assertTrue(paidBy(10.0))
        assertTrue("6064000000011" in AppHost.texts(activity))

        // pay with points: Jan's 1250 points pay 12.50 of the rest; taking the card off leaves the points
        assertTrue("Exchange 1250 points for € 12,50" in AppHost.texts(activity))
        checkNotNull(AppHost.node(activity.window.decorView, unmerged = true) { SemanticsProperties.ToggleableState in it.config }).config[SemanticsActions.OnClick].action?.invoke()
        assertTrue(paidBy(22.5))
        AppHost.tap(activity, "delete icon")
        assertTrue(paidBy(12.5))
    }
}
