package nl.brisavio.customer.jobs

import account.LoginViewModel
import app.repository.CartRepository
import app.ui.cart.CartViewModel
import app.ui.payment.PaymentViewModel
import com.adyen.checkout.dropin.SessionDropInResult
import com.adyen.checkout.sessions.core.SessionPaymentResult
import checkout.CheckoutDestination
import checkout.CheckoutViewModel
import com.gartetra.asw.consumer2.network.model.order.OrderProceed
import com.gartetra.asw.consumer2.network.model.order.PaymentReturn
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import java.net.HttpURLConnection
import java.net.URL
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.cart.order.OrderConfirmationViewModel

/** Cart (J17), checkout and payment (J18) and order confirmation (J20a) of the signed-in user against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private fun start() {
        AppHost.skipWelcome()
        AppHost.launch()
        val login = AppHost.koin<LoginViewModel>()
        login.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { login.uiState().value.isSuccessful == true })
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
        start()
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
        val cart = checkout.state.value.cart!!
        assertEquals("kvb-0101", cart.pickupOrderGroups?.single()?.deliveryPointOfService?.name)
        checkout.startPickupCheckout(cart)
        assertTrue(checkout.state.value.shouldNavigateToPayment)

        // the payment screen places the order; the drop-in pays its session and hands back the result
        val payment = AppHost.koin<PaymentViewModel>()
        payment.pay()
        assertTrue(AppHost.await { payment.state.value.startPayment })
        val order = payment.state.value.order!!
        val session = order.paymentSession!!
        val result = pay(session.checkoutId!!, "Authorised")
        payment.handlePaymentResult(SessionDropInResult.Finished(SessionPaymentResult(session.checkoutId, result)), null, null)
        assertTrue(AppHost.await { payment.state.value.goToOrderConfirmation })
        assertEquals(order.code, payment.state.value.orderNumber)

        val confirmation = AppHost.koin<OrderConfirmationViewModel>()
        confirmation.loadOrder(order)
        assertTrue(AppHost.await { confirmation.state.value.orderEntriesForRecap != null })
        assertEquals(order.code, confirmation.state.value.order?.order?.code)
        assertEquals("100001", confirmation.state.value.orderEntriesForRecap?.single()?.entries?.single()?.product?.code)
    }

    @Test
    fun checkoutRefusesAStoreWithoutPickupAsksForAnAddressAndAPaymentCanBeRefused() = AppHost.withBackend {
        start()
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
        val order = AppHost.call {
            KVApp.apis.orderController.placeOrder(cartId = checkout.state.value.cart?.code!!, gdprInfo = OrderProceed.GDPRInfo())
        }.body!!
        val checkoutId = order.paymentSession?.checkoutId!!
        val refused = pay(checkoutId, "Refused")
        val status = AppHost.call {
            KVApp.apis.orderController.requestPaymentStatus(order.code!!, "current", mapOf("requestId" to checkoutId, "result" to refused))
        }
        assertNotNull(status.body)
        assertEquals(PaymentReturn.Status.DECLINED, status.body?.status)
    }
}
