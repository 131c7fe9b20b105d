/*
 * Drives the order details screen. On creation it loads one order, online or in-store as params
 * decide, and turns the order's delivery groups into step cards, recap steps and a products
 * overview. All of this lives in one MutableStateFlow of OrderDetailsUiState, which the screen
 * reads through getState. Delivery groups are split into first-party, third-party (marketplace)
 * and digital, and cards are numbered across all three in that order. Later calls handle contact
 * reasons, messaging a seller and reordering. getEntriesForReorder must fill reorderEntries before
 * toggleProductSelection or reorderProducts have anything to act on.
 */
package app.ui.orders

import app.repository.CartRepository
import org.koin.java.KoinJavaComponent
import app.order.ui.toSellerInfoUiModel
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.controller.CartController
import com.gartetra.asw.consumer2.network.network.controller.ContactController
import com.gartetra.asw.consumer2.network.network.controller.OrderController
import com.gartetra.asw.consumer2.network.network.controller.ProductController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.error.throwableToUiError
import app.order.ui.toOrderEntryUiModel
import app.ui.orders.UserStateCollector as UserFlowCollector
import checkout.DeliveryOrderEntryGroupUiModel
import checkout.create
import checkout.FulfilmentChannel
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.Consignment
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.getLanguageCode
import ui.cart.order.DeliveryMethod
import ui.order.OrderDetailUiModel
import ui.order.OrderEntriesUiModel
import ui.order.toOrderDetailUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Flow collector that copies each emitted User into the view model's state and leaves every other
 * field as it is. The init block feeds it the app's user LiveData with null users filtered out,
 * and it writes through the internal _state getter because it sits outside the class.
 */
private class UserStateCollector(
    private val viewModel: OrderDetailsViewModel,
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        collectUser(user = value)
    }
    private fun collectUser(user: User) {
        viewModel._state.update { state ->
            state.copy(
                user = user,
            )
        }
    }
}
/**
 * Each supplier object is the initializer of a lazy controller property, so the controller is read
 * from KVApp.apis only on first use, not when the view model is built.
 */
private object CartControllerSupplier : () -> CartController {
    override fun invoke(): CartController = KVApp.apis.cartController
}
private object ContactControllerSupplier : () -> ContactController {
    override fun invoke(): ContactController = KVApp.apis.contactController
}
private object OrderControllerSupplier : () -> OrderController {
    override fun invoke(): OrderController = KVApp.apis.orderController
}
private object ProductControllerSupplier : () -> ProductController {
    override fun invoke(): ProductController = KVApp.apis.productController
}
/**
 * Fetches one shop's details and stores them as shopDetail, or stores the response's exception as
 * error on failure. A null shopId returns before any request is made. A successful response with
 * no body sets shopDetail to null. Reached only through SellerInfoFetchCoroutine, which loadShop
 * launches.
 */
private suspend fun getMarketplaceSellerInfo(viewModel: OrderDetailsViewModel, shopId: String?) {
    val controller = KVApp.apis.marketplaceController
    shopId ?: return
    val apiResponse = controller.getShopDetail(shopId)
    if (apiResponse.isSuccessful) {
        val sellerInfo = apiResponse.body?.toSellerInfoUiModel()
        viewModel._state.update { state ->
            state.copy(
                shopDetail = sellerInfo,
            )
        }
    } else {
        // When the failed response carries no exception, error is set to null, which also clears
        // any error stored earlier.
        val throwable = apiResponse.exception
        viewModel._state.update { state ->
            state.copy(
                error = throwable?.throwableToUiError()
            )
        }
    }
}

/**
 * params decides which endpoint is used (isOnline) and which order is fetched (orderCode), and app
 * supplies the string resources for every label built in this class.
 */
class OrderDetailsViewModel(
    private val app: Application,
    private val params: OrderDetailsParams,
) : ViewModel() {

    /**
     * lazy without a mode is synchronized, so the IO and Default coroutines here resolve each
     * controller only once, even if they first touch it at the same time.
     */
    private val orderControllerLazy = lazy(OrderControllerSupplier)
    private val productControllerLazy = lazy(ProductControllerSupplier)
    private val cartControllerLazy = lazy(CartControllerSupplier)
    private val contactControllerLazy = lazy(ContactControllerSupplier)

    private val orderController by orderControllerLazy
    private val productController by productControllerLazy
    private val cartController by cartControllerLazy
    private val contactController by contactControllerLazy

    /**
     * Single source of truth for the screen. Every write goes through update { copy(...) }, which
     * retries on concurrent changes, so updates made from coroutines on different dispatchers are
     * not lost.
     */
    private val mutableState = MutableStateFlow(OrderDetailsUiState())
    private val state = mutableState.asStateFlow()
    /**
     * Internal so that the file-level collector and getMarketplaceSellerInfo, which live outside
     * the class, can write to the same flow.
     */
    internal val _state get() = mutableState

    private object UserStateCollector : FlowCollector<User> {
        override suspend fun emit(
            value: User,
        ) {

        }
    }

    /**
     * Wraps the seller fetch as a callable object so loadShop can launch it. Invoking it passes
     * this view model and the captured shopId to getMarketplaceSellerInfo.
     */
    private inner class SellerInfoFetchCoroutine(private val shopId: String) {
        suspend operator fun invoke() {
            getMarketplaceSellerInfo(this@OrderDetailsViewModel, shopId)
        }
    }

    init {
        // The order load starts first, and the user collection below runs alongside it, so the
        // user may reach state before or after the order does.
        loadOrderDetails()

        viewModelScope.launch(Dispatchers.Default) {
            // asFlow observes the app's user LiveData and filterNotNull drops signed-out (null)
            // values. The collection lasts until viewModelScope is cancelled.
            KVApp.instance.get().user.asFlow().filterNotNull().collect(UserFlowCollector(this@OrderDetailsViewModel))
        }
    }

    /**
     * Builds productsOverview from every delivery group of the loaded order, without matching
     * groups to consignments. It does nothing until loadOrderDetails has set order.
     */
    fun loadProductsOverview() {
        viewModelScope.launch {
            val deliveryGroups = mutableState.value.order?.deliveryOrderGroups ?: return@launch
            // A null marketplace or digital flag counts as false, so a group with neither flag set
            // is treated as first-party.
            val firstPartyDeliveryOrderGroups =
                deliveryGroups.filter { it.marketplace != true && it.digital != true }
            val thirdPartyDeliveryOrderGroups =
                deliveryGroups.filter { it.marketplace == true && it.digital != true }
            val digitalDeliveryOrderGroups = deliveryGroups.filter { it.digital == true }
            // One counter is shared by all three loops, so numbering runs 1..totalSteps in
            // first-party, third-party, digital order. For example, 2 first-party, 1 third-party
            // and 1 digital group are numbered 1, 2, 3 and 4 out of 4.
            var entryIndex = 1
            val orderDetailSteps = mutableListOf<OrderEntriesUiModel>()
            val totalSteps =
                firstPartyDeliveryOrderGroups.size + thirdPartyDeliveryOrderGroups.size + digitalDeliveryOrderGroups.size
            firstPartyDeliveryOrderGroups.forEachIndexed { _, entry ->
                val title =
                    app.getString(
                        R.string.order_detail_product_overview_main_delivery,
                        entryIndex++,
                        totalSteps,
                    )
                // First-party steps carry a fixed seller label instead of a shop name.
                val seller = app.getString(R.string.order_detail_product_overview_main_delivery_seller)
                val step = OrderEntriesUiModel(
                    title = title,
                    seller = seller,
                    entries = entry.entries.orEmpty(),
                )

                orderDetailSteps.add(step)
            }

            thirdPartyDeliveryOrderGroups.forEachIndexed { _, entry ->
                val title =
                    app.getString(R.string.order_detail_product_overview_main_delivery, entryIndex++, totalSteps)
                // Third-party steps name their shop, and a missing shopName is passed to the text
                // as an empty string.
                val seller = app.getString(
                    R.string.order_detail_product_overview_delivery_seller,
                    entry.shopName.orEmpty(),
                )
                val step = OrderEntriesUiModel(
                    title = title,
                    seller = seller,
                    entries = entry.entries.orEmpty(),
                )

                orderDetailSteps.add(step)
            }

            digitalDeliveryOrderGroups.forEachIndexed { _, entry ->
                val title =
                    app.getString(R.string.order_detail_product_overview_main_delivery, entryIndex++, totalSteps)
                // Digital steps also use a fixed seller label, whatever their shop.
                val seller = app.getString(R.string.order_detail_product_overview_delivery_seller_DELIVERY_QR)
                val step = OrderEntriesUiModel(
                    title = title,
                    seller = seller,
                    entries = entry.entries.orEmpty(),
                )

                orderDetailSteps.add(step)
            }

            mutableState.update {
                it.copy(
                    productsOverview = orderDetailSteps,
                )
            }
        }
    }


    /**
     * Joins the first, middle and last name of one address with single spaces and skips null
     * parts, so a null last name leaves a trailing space. isOnlyTp true reads deliveryAddress,
     * otherwise marketplaceDeliveryAddress is read. A null address gives an empty string.
     */
    private fun buildRecipientName(
        order: OrderDetail,
        isOnlyTp: Boolean = false,
    ) = buildString {
        val address = if (isOnlyTp) order.deliveryAddress else order.marketplaceDeliveryAddress
        address?.firstName?.let {
            append(it)
            append(" ")
        }
        address?.middleName?.let {
            append(it)
            append(" ")
        }
        address?.lastName?.let(::append)
    }

    /**
     * Builds up to two lines: line1 with line2 and pobox, then postal code and town. For example,
     * line1 "Main 1", no line2, pobox empty, postal code "1000" and town "City" give "Main 1
     * \n1000, City". Without line1 the first line and its newline are dropped. Without postalCode
     * the town is dropped as well.
     */
    private fun formatAddress(address: Address): String {
        val line1 = address.line1
        val line2 = address.line2.orEmpty()
        val postalCode = address.postalCode
        val town = address.town.orEmpty()
        val pobox = address.pobox.orEmpty()

        val sb = StringBuilder()

        line1?.let {
            sb.append(line1)
            sb.append(" ")

            if (line2.isNotEmpty()) {
                sb.append(line2)
            }
            if (pobox.isNotEmpty()) {
                sb.append(" $pobox")
            }

            sb.append("\n")
        }

        postalCode?.let {
            sb.append(postalCode)
            sb.append(", ")
            sb.append(town)
        }

        return sb.toString()
    }

    /**
     * Returns the localized date sentence, then a newline, then "from - to". The slot date is read
     * as yyyy-MM-dd and shown as weekday, two-digit day and full month name in the default locale.
     * The result is empty when there is no slot or no date.
     */
    private fun formatDeliverySlot(order: OrderDetail): String {
        return order.deliverySlot?.let { deliverySlot ->
            deliverySlot.date?.let { date ->
                val parsedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val formattedDate = SimpleDateFormat("EEEE dd MMMM", Locale.getDefault())
                parsedDate.parse(date)?.let {
                    app.getString(R.string.order_detail_delivery_date_and_time, formattedDate.format(it)) + "\n" + deliverySlot.from + " - " + deliverySlot.to
                }
            }
        }.orEmpty()
    }

    /**
     * Shows the group's lead time as a number inside the resource text, and a missing
     * leadTimeToShip shows as 0.
     */
    private fun formatLeadTimeText(orderGroup: DeliveryOrderEntryGroup) =
        app.getString(R.string.order_detail_lead_time_text, orderGroup.leadTimeToShip ?: 0)

    /**
     * Reads deliveryPromiseStart as a timestamp with milliseconds and a literal Z, then shows it
     * as weekday, day and short month in the default locale. Every period is removed, since some
     * locales end abbreviated month names with one. Returns null when the order has no promise
     * date.
     */
    private fun formatPromiseDate(order: OrderDetail): String? {
        return order.deliveryPromise?.deliveryPromiseStart?.let { promiseDate ->
            val parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            val formattedDate = SimpleDateFormat("EEEE dd MMM", Locale.getDefault())
            parsedDate.parse(promiseDate)?.let {
                app.getString(R.string.order_detail_deliver_date, formattedDate.format(it).replace(".", ""))
            }
        }
    }

    /**
     * Picks the status colour from the age of deliveryPromiseStart (now minus promise, in whole
     * days). READY_FOR_PICKUP turns pickupExpired after more than 10 days, CANCELLED gets the
     * cancelled colour, and every other status gets defaultText. Without a promise date every
     * status gets defaultText. For example, 11 days 3 hours ago gives 11 and is expired, while 10
     * days 23 hours truncates to 10 and stays default.
     */
    private fun computeStatusLeadTime(order: OrderDetail, status: OrderStatus2): Color {
        val deliveryPromiseText = order.deliveryPromise?.deliveryPromiseStart
        val parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.ssss", Locale.getDefault())
        return deliveryPromiseText?.let {
            parsedDate.parse(deliveryPromiseText)?.let {
                val differenceMilliseconds =
                    Calendar.getInstance().timeInMillis - it.time
                val differenceDays = TimeUnit.MILLISECONDS.toDays(differenceMilliseconds)
                when (status) {
                    OrderStatus2.READY_FOR_PICKUP -> if (differenceDays > 10) ColorPalette.pickupExpired else ColorPalette.defaultText
                    OrderStatus2.CANCELLED -> ColorPalette.cancelled
                    else -> ColorPalette.defaultText
                }
            }
        } ?: ColorPalette.defaultText
    }

    /**
     * Same rule applied to the order-level OrderStatus, which callers use when a consignment
     * status matches no OrderStatus2 entry.
     */
    private fun computeStatusLeadTime(order: OrderDetail, status: OrderStatus): Color {
        val deliveryPromiseText = order.deliveryPromise?.deliveryPromiseStart
        val parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.ssss", Locale.getDefault())
        return deliveryPromiseText?.let {
            parsedDate.parse(deliveryPromiseText)?.let {
                val differenceMilliseconds =
                    Calendar.getInstance().timeInMillis - it.time
                val differenceDays = TimeUnit.MILLISECONDS.toDays(differenceMilliseconds)
                when (status) {
                    OrderStatus.READY_FOR_PICKUP -> if (differenceDays > 10) ColorPalette.pickupExpired else ColorPalette.defaultText
                    OrderStatus.CANCELLED -> ColorPalette.cancelled
                    else -> ColorPalette.defaultText
                }
            }
        } ?: ColorPalette.defaultText
    }

    /**
     * Builds a bold digital-product label followed by the order user's uid in extra-bold, both
     * 16sp in the icon font family. A missing user leaves the label followed by a single space.
     */
    private fun buildUserNote(order: OrderDetailUiModel): AnnotatedString {
        val userId = order.order.user?.uid.orEmpty()
        return buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = ColorPalette.defaultText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                ),
            ) {
                append(app.getString(R.string.order_detail_delivery_digital_product))
            }

            withStyle(
                style = SpanStyle(
                    color = ColorPalette.defaultText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = IconSets.primaryIcons,
                ),
            ) {
                append(" " + userId)
            }
        }
    }

    /**
     * Builds orderEntriesForRecap. If there are any unconsigned entries, they form a single
     * untitled step and nothing else is built. Otherwise only groups whose consignmentCode matches
     * a consignment count. Numbering runs first-party, third-party, digital: for example, 1
     * first-party and 2 third-party consignments give 1/3, 2/3 and 3/3.
     */
    private fun buildDeliveryItems(
        order: OrderDetailUiModel,
    ): List<OrderEntriesUiModel> {
        // Unconsigned entries are shown as a single step
        order.order.unconsignedEntries.orEmpty().let { entries ->
            if (entries.isNotEmpty()) {
                return listOf(OrderEntriesUiModel(entries = entries))
            }
        }

        val deliveryOrderGroups = order.deliveryOrderGroups
        // With no consignments list at all there are no steps, whatever the groups hold.
        val consignments = order.order.consignments ?: return emptyList()
        val firstPartyDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.marketplace != true && it.digital != true }
        val fpConsignments = firstPartyDeliveryOrderGroups
            .filter { group ->
                consignments.any { it.code == group.consignmentCode }
            }
        val thirdPartyDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.marketplace == true && it.digital != true }
        val tpConsignments = thirdPartyDeliveryOrderGroups
            .filter { group ->
                consignments.any { it.code == group.consignmentCode }
            }
        val digitalDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.digital == true }
        val digitalConsignments = digitalDeliveryOrderGroups
            .filter { group ->
                consignments.any { it.code == group.consignmentCode }
            }
        val totalSteps =
            tpConsignments.size + fpConsignments.size + digitalConsignments.size
        val orderDetailSteps = mutableListOf<OrderEntriesUiModel>()
        // First-party steps alone are never listed. Steps are built only when a third-party or
        // digital consignment exists, so an all-first-party order gives an empty recap.
        val thirdPartyDeliver =
            tpConsignments.isNotEmpty() || digitalConsignments.isNotEmpty()
        if (thirdPartyDeliver) {
            if (fpConsignments.isNotEmpty()) {
                fpConsignments.forEachIndexed { index, entryGroup ->
                    val title = app.getString(
                        R.string.order_detail_product_overview_main_delivery,
                        index + 1,
                        totalSteps,
                    )
                    val seller = app.getString(R.string.order_detail_product_overview_main_delivery_seller)
                    val step = OrderEntriesUiModel(
                        title = title,
                        seller = seller,
                        type = FulfilmentChannel.FP,
                        entries = entryGroup.entries.orEmpty(),
                    )

                    orderDetailSteps.add(step)
                }
            }

            if (tpConsignments.isNotEmpty()) {
                tpConsignments.forEachIndexed { index, entryGroup ->
                    // Each third-party step takes the status and consignmentId of its own
                    // consignment.
                    val consignment = consignments.find { consignment -> consignment.code == entryGroup.consignmentCode }
                    val orderStatus = consignment?.status
                    // Matches statusName exactly, and an unmatched or missing consignment status
                    // becomes OrderStatus2.UNKNOWN instead of null.
                    val consignmentStatus = OrderStatus2.entries.find { it.statusName == orderStatus } ?: OrderStatus2.UNKNOWN

                    // Third-party positions continue after all first-party steps. With 2
                    // first-party consignments, the first third-party step is number 3.
                    val title = app.getString(
                        R.string.order_detail_product_overview_main_delivery,
                        index + fpConsignments.size + 1,
                        totalSteps,
                    )
                    val seller = app.getString(
                        R.string.order_detail_product_overview_delivery_seller,
                        entryGroup.shopName.orEmpty(),
                    )

                    val step = OrderEntriesUiModel(
                        title = title,
                        seller = seller,
                        shopId = entryGroup.shopId,
                        type = FulfilmentChannel.TP,
                        consignmentStatus = consignmentStatus,
                        consignmentId = consignment?.code,
                        entries = entryGroup.entries.orEmpty(),
                    )

                    orderDetailSteps.add(step)
                }
            }

            if (digitalConsignments.isNotEmpty()) {
                // Digital positions come after both first-party and third-party steps, so they
                // always close the numbering.
                digitalConsignments.forEachIndexed { index, entryGroup ->
                    val title = app.getString(
                        R.string.order_detail_product_overview_main_delivery,
                        index + fpConsignments.size + tpConsignments.size + 1,
                        totalSteps,
                    )
                    val seller = app.getString(R.string.order_detail_product_overview_delivery_seller_DELIVERY_QR)
                    val step = OrderEntriesUiModel(
                        title = title,
                        seller = seller,
                        type = FulfilmentChannel.DIGITAL,
                        entries = entryGroup.entries.orEmpty(),
                    )

                    orderDetailSteps.add(step)
                }
            }
        }

        return orderDetailSteps
    }


    /**
     * Builds the step cards behind orderDetailSteps. Groups are split as elsewhere, except that
     * third-party groups must have entries and digital groups must not be marketplace. totalSteps
     * counts groups, not consignments. With no consignments list, or with every category empty,
     * the result is empty.
     */
    private fun buildOrderItems(
        orderDetail: OrderDetailUiModel,
    ): List<DeliveryOrderEntryGroupUiModel> {
        val deliveryOrderGroups = orderDetail.deliveryOrderGroups
        val firstPartyDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.marketplace != true && it.digital != true }
        val thirdPartyDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.marketplace == true && it.digital != true && !it.entries.isNullOrEmpty() }
        val digitalDeliveryOrderGroups = deliveryOrderGroups
            .filter { it.marketplace != true && it.digital == true }
        val totalSteps =
            digitalDeliveryOrderGroups.size + thirdPartyDeliveryOrderGroups.size + firstPartyDeliveryOrderGroups.size

        // The seven flags are mutually exclusive and cover every mix in which at least one
        // category is non-empty. So at most one when branch runs, and each non-empty category gets
        // exactly one add call.
        val onlyFpTpDeliver =
            firstPartyDeliveryOrderGroups.isNotEmpty() && thirdPartyDeliveryOrderGroups.isNotEmpty() && digitalDeliveryOrderGroups.isEmpty()
        val onlyFpDigitalDeliver =
            firstPartyDeliveryOrderGroups.isNotEmpty() && digitalDeliveryOrderGroups.isNotEmpty() && thirdPartyDeliveryOrderGroups.isEmpty()
        val onlyTpDigitalDeliver =
            thirdPartyDeliveryOrderGroups.isNotEmpty() && digitalDeliveryOrderGroups.isNotEmpty() && firstPartyDeliveryOrderGroups.isEmpty()
        val allWayDeliver =
            firstPartyDeliveryOrderGroups.isNotEmpty() && thirdPartyDeliveryOrderGroups.isNotEmpty() && digitalDeliveryOrderGroups.isNotEmpty()
        val onlyFirstPartyDeliver =
            firstPartyDeliveryOrderGroups.isNotEmpty() && thirdPartyDeliveryOrderGroups.isEmpty() && digitalDeliveryOrderGroups.isEmpty()
        val onlyThirdPartyDeliver =
            thirdPartyDeliveryOrderGroups.isNotEmpty() && firstPartyDeliveryOrderGroups.isEmpty() && digitalDeliveryOrderGroups.isEmpty()
        val onlyDigitalPartyDeliver =
            digitalDeliveryOrderGroups.isNotEmpty() && firstPartyDeliveryOrderGroups.isEmpty() && thirdPartyDeliveryOrderGroups.isEmpty()
        val consignments = orderDetail.order.consignments ?: return emptyList()
        val orderDetailItems = mutableListOf<DeliveryOrderEntryGroupUiModel>()
        val orderDetailFirstPartyItems = mutableListOf<DeliveryOrderEntryGroupUiModel>()
        val orderDetailThirdPartyItems = mutableListOf<DeliveryOrderEntryGroupUiModel>()
        val orderDetailDigitalItems = mutableListOf<DeliveryOrderEntryGroupUiModel>()

        // Returns the consignments that belong to at least one group of the category, deduplicated
        // by code, so a consignment shared by several groups is passed only once.
        fun getFpConsignments(): List<Consignment> {
            return consignments.filter { consignment ->
                firstPartyDeliveryOrderGroups
                    .any { it.consignmentCode == consignment.code }
            }.distinctBy { it.code }
        }

        fun getTpConsignments(): List<Consignment> {
            return consignments.filter { consignment ->
                thirdPartyDeliveryOrderGroups
                    .any { it.consignmentCode == consignment.code }
            }.distinctBy { it.code }
        }

        fun getDigitalConsignments(): List<Consignment> {
            return consignments.filter { consignment ->
                digitalDeliveryOrderGroups
                    .any { it.consignmentCode == consignment.code }
            }.distinctBy { it.code }
        }

        when {
            onlyFpTpDeliver -> {
                addFirstPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    getFpConsignments(),
                    totalSteps,
                    orderDetailFirstPartyItems,
                )
                addThirdPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    getTpConsignments(),
                    totalSteps,
                    orderDetailThirdPartyItems,
                )
            }
            onlyFpDigitalDeliver -> {
                addFirstPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    getFpConsignments(),
                    totalSteps,
                    orderDetailFirstPartyItems,
                )
                addDigitalItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    digitalDeliveryOrderGroups,
                    getDigitalConsignments(),
                    totalSteps,
                    orderDetailDigitalItems,
                )
            }
            onlyTpDigitalDeliver -> {
                addThirdPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    getTpConsignments(),
                    totalSteps,
                    orderDetailThirdPartyItems,
                )
                addDigitalItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    digitalDeliveryOrderGroups,
                    getDigitalConsignments(),
                    totalSteps,
                    orderDetailDigitalItems,
                )
            }
            allWayDeliver -> {
                addFirstPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    getFpConsignments(),
                    totalSteps,
                    orderDetailFirstPartyItems,
                )
                addThirdPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    getTpConsignments(),
                    totalSteps,
                    orderDetailThirdPartyItems,
                )
                addDigitalItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    digitalDeliveryOrderGroups,
                    getDigitalConsignments(),
                    totalSteps,
                    orderDetailDigitalItems,
                )
            }
            onlyFirstPartyDeliver -> {
                addFirstPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    getFpConsignments(),
                    totalSteps,
                    orderDetailFirstPartyItems,
                )
            }
            onlyThirdPartyDeliver -> {
                addThirdPartyItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    getTpConsignments(),
                    totalSteps,
                    orderDetailThirdPartyItems,
                )
            }
            onlyDigitalPartyDeliver -> {
                addDigitalItems(
                    orderDetail,
                    firstPartyDeliveryOrderGroups,
                    thirdPartyDeliveryOrderGroups,
                    digitalDeliveryOrderGroups,
                    getDigitalConsignments(),
                    totalSteps,
                    orderDetailDigitalItems,
                )
            }
        }

        // Cards always come first-party, then third-party, then digital, which is the order the
        // position offsets in the add functions assume.
        orderDetailItems += orderDetailFirstPartyItems + orderDetailThirdPartyItems + orderDetailDigitalItems

        return orderDetailItems.toList()
    }

    /**
     * Adds one card per third-party group. With more than one step, the status text gets position
     * index + first-party group count + 1 out of totalStepsNumber. For example, 2 first-party
     * groups and a total of 3 make the only third-party card 3 of 3. With a single step, the short
     * text without numbers is used.
     */
    private fun addThirdPartyItems(
        orderDetail: OrderDetailUiModel,
        firstPartyDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        thirdPartyDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        tpConsignments: List<Consignment>,
        totalStepsNumber: Int,
        orderDetailThirdPartyItems: MutableList<DeliveryOrderEntryGroupUiModel>,
    ) {
        thirdPartyDeliveryOrderGroups.forEachIndexed { index, entryGroup ->
            val consignment = tpConsignments.find { it.code == entryGroup.consignmentCode }

            val orderStatus = consignment?.status
            // The consignment status is null when the consignment is missing or its status matches
            // no OrderStatus2 entry. The order's statusDisplay, compared case-insensitively, then
            // supplies the text and colour, and defaults to UNDETERMINED.
            val consignmentStatus = OrderStatus2.entries.find { it.statusName == orderStatus }
            val orderDetailStatus =
                OrderStatus.entries.find { it.statusName.uppercase() == orderDetail.statusDisplay.uppercase() }
                    ?: OrderStatus.UNDETERMINED

            // When the consignment status is null, the order status's single description is used
            // even in the numbered branch.
            val subtitle = if (totalStepsNumber > 1) {
                val cardStatusText =
                    consignmentStatus?.multipleDescription ?: orderDetailStatus.singleDescription

                app.getString(
                    cardStatusText,
                    index + firstPartyDeliveryOrderGroups.size + 1,
                    totalStepsNumber,
                )
            } else {
                val cardStatusText =
                    consignmentStatus?.singleDescription ?: orderDetailStatus.singleDescription
                app.getString(cardStatusText)
            }

            val orderType = FulfilmentChannel.TP
            // The status line becomes the card title and the seller line its subtitle, and
            // entryGroupNumber is always 1.
            val orderGroupUiModel = entryGroup.create(
                entryGroupNumber = 1,
                title = subtitle,
                subtitle = app.getString(R.string.order_detail_product_overview_delivery_seller, entryGroup.shopName.orEmpty()),
                type = orderType,
            )

            val leadTimeColor = consignmentStatus?.let { status ->
                computeStatusLeadTime(
                    orderDetail.order,
                    status,
                )
            } ?: computeStatusLeadTime(orderDetail.order, orderDetailStatus)

            // With no first-party groups the recipient comes from deliveryAddress, otherwise from
            // marketplaceDeliveryAddress.
            val recipientName = buildRecipientName(
                orderDetail.order,
                firstPartyDeliveryOrderGroups.isEmpty(),
            )

            orderDetailThirdPartyItems.add(
                orderGroupUiModel.copy(
                    packages = consignment?.packages,
                    isPickup = orderDetail.order.deliveryMode?.code == DeliveryMethod.PICKUP.code,
                    pickupText = formatPromiseDate(orderDetail.order),
                    pickupColor = leadTimeColor,
                    deliveryText = formatLeadTimeText(entryGroup),
                    recipient = recipientName,
                    address = orderDetail.order.deliveryAddress?.let { formatAddress(it) },
                    consignmentStatus = consignmentStatus,
                    marketplaceAddress = orderDetail.order.marketplaceDeliveryAddress?.let {
                        formatAddress(
                            it,
                        )
                    },
                ),
            )
        }
    }

    /**
     * Adds one card per first-party group, numbered index + 1 when there is more than one step.
     * The title comes from the consignment status, or from the order status as fallback.
     */
    private fun addFirstPartyItems(
        orderDetail: OrderDetailUiModel,
        firstPartyDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        fpConsignments: List<Consignment>,
        totalStepsNumber: Int,
        orderDetailFirstPartyItems: MutableList<DeliveryOrderEntryGroupUiModel>,
    ) {
        firstPartyDeliveryOrderGroups.forEachIndexed { index, entryGroup ->
            val consignment = fpConsignments.find { it.code == entryGroup.consignmentCode }

            val orderStatus = consignment?.status

            val consignmentStatus = OrderStatus2.entries.find { it.statusName == orderStatus }
            val orderDetailStatus =
                OrderStatus.entries.find { it.statusName.uppercase() == orderDetail.statusDisplay.uppercase() }
                    ?: OrderStatus.UNDETERMINED

            val title = if (totalStepsNumber > 1) {
                val cardStatusText =
                    consignmentStatus?.multipleDescription ?: orderDetailStatus.singleDescription

                app.getString(
                    cardStatusText,
                    index + 1,
                    totalStepsNumber,
                )
            } else {
                val cardStatusText =
                    consignmentStatus?.singleDescription ?: orderDetailStatus.singleDescription
                app.getString(cardStatusText)
            }

            // Orders whose delivery mode type is not pickup get the home-delivery subtitle. Pickup
            // orders derive it from the promise date's age in whole days: READY_FOR_PICKUP older
            // than 10 days shows the red validity text, and CANCELLED shows the red cancelled
            // text. Any other status, or no promise date, leaves the subtitle null.
            val subtitle =
                if (orderDetail.order.deliveryMode?.type != DeliveryMethod.PICKUP.code) {
                    app.getString(R.string.order_details_home_delivery_subtitle)
                } else {
                    orderDetail.order.deliveryPromise?.deliveryPromiseStart?.let { promiseDate ->
                        val parsedDate =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.ssss", Locale.getDefault())
                        val timeStamp = parsedDate.parse(promiseDate) ?: return@let null
                        val differenceMilliseconds =
                            Calendar.getInstance().timeInMillis - timeStamp.time
                        val differenceDays =
                            TimeUnit.MILLISECONDS.toDays(differenceMilliseconds)

                        when (consignmentStatus) {
                            OrderStatus2.READY_FOR_PICKUP -> {
                                if (differenceDays > 10) {
                                    app.getString(R.string.order_details_lead_text_red_validity)
                                } else {
                                    app.getString(R.string.order_details_home_delivery_subtitle)
                                }
                            }
                            OrderStatus2.CANCELLED -> {
                                app.getString(R.string.order_details_lead_text_red_cancelled)
                            }
                            else -> {
                                null
                            }
                        }
                    }
                }

            val orderType = FulfilmentChannel.FP
            val orderGroupUiModel = entryGroup.create(
                entryGroupNumber = 1,
                title = title,
                subtitle = subtitle,
                type = orderType,
            )

            val leadTimeColor = consignmentStatus?.let { status ->
                computeStatusLeadTime(
                    orderDetail.order,
                    status,
                )
            } ?: computeStatusLeadTime(orderDetail.order, orderDetailStatus)

            // Recipient here uses the default isOnlyTp = false, so it is always read from
            // marketplaceDeliveryAddress.
            orderDetailFirstPartyItems.add(
                orderGroupUiModel.copy(
                    packages = consignment?.packages,
                    isPickup = orderDetail.order.deliveryMode?.type == DeliveryMethod.PICKUP.code,
                    pickupText = formatPromiseDate(orderDetail.order),
                    pickupColor = leadTimeColor,
                    deliveryText = formatDeliverySlot(orderDetail.order),
                    recipient = buildRecipientName(orderDetail.order),
                    address = orderDetail.order.deliveryAddress?.let { formatAddress(it) },
                    consignmentStatus = consignmentStatus,
                ),
            )
        }
    }

    /**
     * Walks digital consignments, not groups, and builds a card only for a consignment that has a
     * matching digital group. A consignment without one is skipped but still uses up its index.
     * The position is index + first-party groups + third-party groups + 1.
     */
    private fun addDigitalItems(
        orderDetail: OrderDetailUiModel,
        firstPartyDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        thirdPartyDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        digitalDeliveryOrderGroups: List<DeliveryOrderEntryGroup>,
        digitalConsignments: List<Consignment>,
        totalStepsNumber: Int,
        orderDetailDigitalItems: MutableList<DeliveryOrderEntryGroupUiModel>,
    ) {
        digitalConsignments.forEachIndexed { index, consignment ->
            digitalDeliveryOrderGroups.find { it.consignmentCode == consignment.code }
                ?.let { entryGroup ->

                    val orderStatus = consignment.status
                    val consignmentStatus =
                        OrderStatus2.entries.find { it.statusName == orderStatus }
                    val orderDetailStatus =
                        OrderStatus.entries.find { it.statusName.uppercase() == orderDetail.statusDisplay.uppercase() }
                            ?: OrderStatus.UNDETERMINED

                    val subtitle = if (totalStepsNumber > 1) {
                        val cardStatusText = consignmentStatus?.multipleDescription
                            ?: orderDetailStatus.singleDescription
                        app.getString(
                            cardStatusText,
                            index + firstPartyDeliveryOrderGroups.size + thirdPartyDeliveryOrderGroups.size + 1,
                            totalStepsNumber,
                        )
                    } else {
                        val cardStatusText =
                            consignmentStatus?.singleDescription ?: orderDetailStatus.singleDescription
                        app.getString(cardStatusText)
                    }

                    val orderType = FulfilmentChannel.DIGITAL
                    // Digital cards carry the home-delivery subtitle and add a user note built
                    // from the order user's uid.
                    val orderGroupUiModel = entryGroup.create(
                        entryGroupNumber = 1,
                        title = subtitle,
                        subtitle = app.getString(R.string.order_details_home_delivery_subtitle),
                        type = orderType,
                    )

                    orderDetailDigitalItems.add(
                        orderGroupUiModel.copy(
                            packages = consignment.packages,
                            digitalText = buildUserNote(orderDetail),
                            consignmentStatus = consignmentStatus,
                        ),
                    )
                }
        }
    }

    /**
     * Called once from init on the IO dispatcher. isLoading is set first and cleared on every path
     * below, and each successful path also stamps timestamp.
     */
    private fun loadOrderDetails() = viewModelScope.launch(Dispatchers.IO) {

        mutableState.update { it.copy(isLoading = true) }

        // isOnline false takes the in-store endpoint with FULL fields, and true takes the online
        // endpoint.
        if (!params.isOnline) {
            val orderDetails = orderController.getInStoreUserOrderDetail(
                code = params.orderCode,
                fields = FieldsRequested.FULL,
            )

            if (orderDetails.isSuccessful) {
                // A successful in-store response without a body is reported as an error, just like
                // a failed one.
                val orderDetail = orderDetails.body
                    ?: return@launch mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = Throwable("cannot retrieve order details").throwableToUiError(),
                        )
                    }

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        order = orderDetail.toOrderDetailUiModel(),
                        timestamp = System.currentTimeMillis(),
                        inStoreOrderEntriesForRecap = orderDetails.body?.entries?.map { orderEntry ->
                            orderEntry.toOrderEntryUiModel()
                        },
                    )
                }
            } else {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("cannot retrieve order details").throwableToUiError(),
                    )
                }
            }

        } else {
            val orderDetails = orderController.getUserOrderDetail(params.orderCode)

            if (orderDetails.isSuccessful) {
                // A successful online response without a body leaves order null and the step list
                // empty, and sets no error.
                val orderDetail = orderDetails.body?.toOrderDetailUiModel()
                val orderItems = orderDetail?.let { buildOrderItems(it) } ?: emptyList()
                val orderDetailSteps = orderItems.map { entryGroup ->
                    OrderDetailStepUiModel(
                        isSelected = entryGroup.type == FulfilmentChannel.DIGITAL ||
                            listOf(
                                OrderStatus2.DELIVERY_COMPLETED,
                                OrderStatus2.COMPLETED,
                            )
                                .contains(entryGroup.consignmentStatus),
                        orderEntryGroup = entryGroup,
                    )
                }

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        order = orderDetails.body?.toOrderDetailUiModel(),
                        timestamp = System.currentTimeMillis(),
                        orderDetailSteps = orderDetailSteps,
                        orderEntriesForRecap = orderDetails.body?.toOrderDetailUiModel()
                            ?.let { orderDetail ->
                                buildDeliveryItems(orderDetail)
                            },
                    )
                }
            } else {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("cannot retrieve order details").throwableToUiError(),
                    )
                }
            }
        }
    }

    /**
     * Loads ORDER_MESSAGING contact reasons in the app language. Then, whatever the result, it
     * starts a separate fetch for the shop when a shopId is given, so reasons and shopDetail
     * arrive independently.
     */
    fun loadReturnOrderReasons(shopId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A fresh timestamp makes each new state unequal to the last, so StateFlow emits it
            // even when every other field is unchanged.
            mutableState.update { it.copy(isLoading = true, timestamp = System.currentTimeMillis()) }

            val response = contactController.getContactReasons(
                lang = getLanguageCode(),
                type = "ORDER_MESSAGING",
            )

            if (response.isSuccessful) {
                val reasons = response.body?.reasons

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        timestamp = System.currentTimeMillis(),
                        contactReasons = reasons,
                    )
                }
            } else {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("cannot retrieve contact reasons").throwableToUiError(),
                        timestamp = System.currentTimeMillis(),
                    )
                }
            }

            shopId?.let { loadShop(it) }
        }
    }

    /**
     * Launched on Default in its own coroutine, so loadReturnOrderReasons finishes without waiting
     * for the shop details.
     */
    private fun loadShop(shopId: String) {
        viewModelScope.launch(Dispatchers.Default) { SellerInfoFetchCoroutine(shopId)() }
    }

    /**
     * Only hides the reorder popup and leaves every other field as it is.
     */
    fun resetState() {
        mutableState.update { it.copy(showReorderPopup = false) }
    }

    fun clearProductsOverview() {
        mutableState.update {
            it.copy(
                timestamp = System.currentTimeMillis(),
                productsOverview = null,
            )
        }
    }

    /**
     * Sends topic and body to the shop behind the consignment code. Success sets sellerContacted.
     * Failure clears contactReasons instead and sets no error.
     */
    fun contactSeller(
        topic: String,
        body: String,
        consignment: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val requestBody = mapOf(
                "topic" to topic,
                "body" to body,
                "to" to ("SHOP"),
            )

            val result = contactController.contactSeller(
                fields = requestBody,
                consignmentId = consignment,
            )


            if (result.isSuccessful) {
                mutableState.update { it.copy(sellerContacted = true) }
            } else {
                mutableState.update {
                    it.copy(
                        timestamp = System.currentTimeMillis(),
                        contactReasons = null,
                    )
                }
            }
        }
    }

    /**
     * Resets both the reasons and sellerContacted, so the next contact flow starts from an empty
     * sheet.
     */
    fun clearContactReasons() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update {
                it.copy(
                    timestamp = System.currentTimeMillis(),
                    contactReasons = null,
                    sellerContacted = false,
                )
            }
        }
    }

    // Names the order details screen uses for the functions above.
    fun selectReorderEntry(productCode: String) = toggleProductSelection(productCode)

    fun reorder() = reorderProducts()

    fun clearReorderConfirmation() = resetState()

    fun onSheetDismissed() = clearContactReasons()

    /** Opens the products of one shipment: they become the products overview. */
    fun selectShipment(shipment: OrderEntriesUiModel, index: Int) =
        mutableState.update { it.copy(timestamp = System.currentTimeMillis(), productsOverview = listOf(shipment)) }

    /** The price detail's promotions lead to the order's products overview. */
    fun onPriceInfoClick() = loadProductsOverview()

    /** The footer's "order again". */
    fun onPrimaryButtonClick() = getEntriesForReorder()

    fun clearRemovedConsignments() = mutableState.update { it.copy(removedConsignments = null) }

    /** Sends the reason (topic, text) to the seller of the consignment at index (the first when null). */
    fun sendContactRequest(reason: Pair<String, String>, index: Int?, order: OrderDetailUiModel?) {
        // Ends without a request when order is null, the index is past the end of
        // deliveryOrderGroups, or the group has no consignmentCode. The index counts all delivery
        // groups in their stored order, not only third-party ones.
        val consignment = order?.deliveryOrderGroups?.getOrNull(index ?: 0)?.consignmentCode ?: return
        contactSeller(topic = reason.first, body = reason.second, consignment = consignment)
    }

    /**
     * Read-only view of the single state flow that the screen collects.
     */
    fun getState(): StateFlow<OrderDetailsUiState> {
        return state
    }

    /**
     * Flips isSelected on every reorder entry with that product code. A null reorderEntries list
     * stays null, and an unknown code changes nothing but timestamp.
     */
    fun toggleProductSelection(productCode: String) {
        mutableState.update { state ->
            val updatedReorderEntries = state.reorderEntries?.map { ui ->
                if (ui.productCode == productCode) {
                    ui.copy(isSelected = !ui.isSelected)
                } else ui
            }

            state.copy(timestamp = System.currentTimeMillis(), reorderEntries = updatedReorderEntries)
        }
    }

    /**
     * Collects the order's products and searches them again in one query to get current product
     * data. The matched entries are then stored as reorderEntries for selection and
     * reorderProducts.
     */
    fun getEntriesForReorder() {
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update { it.copy(isLoading = true) }
            val orderDetails = mutableState.value.order?.order

            val orderEntries = if (params.isOnline) {
                // Online orders take entries from every delivery group and keep the first one per
                // product code. Entries with no product code share the null key, so only one of
                // them survives.
                orderDetails?.deliveryOrderGroups?.flatMap { it.entries.orEmpty() }?.distinctBy { it.product?.code } ?: emptyList()
            } else {
                // In-store orders use the flat entries list as it is, duplicates included.
                orderDetails?.entries.orEmpty()
            }

            val orderEntryProductCodes = mutableListOf<String>()

            orderEntries.forEach {
                it.product?.code?.let { code -> orderEntryProductCodes.add(code) }
            }

            var productCodes = ""

            // Builds one query string: the first code gets the *:: prefix and each later code is
            // appended without a separator. Codes A and B give "*::pid:A:pid:B:", and no codes
            // give an empty query.
            orderEntryProductCodes.forEachIndexed { index, code ->
                val firstProductCode = "*::pid:$code:"
                val additionProductCode = "pid:$code:"

                productCodes += if (index == 0) firstProductCode else additionProductCode
            }

            val response = productController.searchProducts(
                fields = FieldsRequested.FULL,
                query = productCodes,
                currentPage = null,
                pageSize = null,
                sort = null,
            )

            if (response.isSuccessful) {
                // A success with no body or no product list returns here without changing
                // reorderEntries.
                val products = response.body
                    ?: return@launch

                val productList = products.products
                    ?: return@launch

                val updatedOrderEntryList = mutableListOf<OrderEntry>()

                // Each entry takes the product returned for its code, and entries whose product is
                // not in the response are dropped from the reorder list.
                orderEntries.forEach { entry ->
                    val matchingProduct = productList.find { it.code == entry.product?.code }
                    matchingProduct?.let { entry.copy(product = it) }?.let { updatedOrderEntryList.add(it) }
                }

                val updatedReorderEntries = updatedOrderEntryList.map { it.toOrderEntryUiModel() }

                mutableState.update { state ->
                    state.copy(
                        isLoading = false,
                        timestamp = System.currentTimeMillis(),
                        reorderEntries = updatedReorderEntries,
                    )
                }
            } else {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("Cannot find product for reorder").throwableToUiError(),
                    )
                }
            }
        }
    }

    /**
     * Adds every selected reorder entry to the cart in one request, each with quantity 1 whatever
     * was ordered before. It does nothing until getEntriesForReorder has filled reorderEntries.
     * Entries without an orderEntry are skipped, and with nothing selected the request is still
     * sent with an empty list.
     */
    fun reorderProducts() {
        viewModelScope.launch(Dispatchers.IO) {
            val reorderEntries = mutableState.value.reorderEntries

            if (reorderEntries != null) {
                mutableState.update { it.copy(isLoading = true) }

                val reorderOrderEntries = mutableListOf<OrderEntry>()

                reorderEntries.forEach {
                    if (it.isSelected) {
                        it.orderEntry?.copy(quantity = 1)?.let { orderEntry -> reorderOrderEntries.add(orderEntry) }
                    }
                }

                val orderEntries = OrderEntries(reorderOrderEntries)

                val response = cartController.addToCartMulti(
                    orders = orderEntries,
                )

                if (response.isSuccessful) {
                    // the cart (and its badge) shows the products added
                    KoinJavaComponent.get<CartRepository>(CartRepository::class.java).refresh()
                    // showReorderPopup stays true until resetState or clearReorderConfirmation
                    // hides it.
                    mutableState.update { it.copy(showReorderPopup = true, isLoading = false) }
                } else {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = Throwable("Cannot reorder products").throwableToUiError(),
                        )
                    }
                }
            }
        }
    }
}
