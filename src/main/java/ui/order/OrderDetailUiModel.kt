/*
 * Wraps one OrderDetail and derives the strings, lists and flags an order screen reads from it.
 * Plain fields are computed once at construction, while the getters (placed time, pickup entries,
 * opening hours) recompute on every read, so hour-dependent values follow the clock at the moment
 * of reading. Store hours come from the first entry that has a delivery point of service, mapped
 * through toOpeningDayUiModel, and both hour getters treat list index 0 as Monday onward. Equality
 * and hashing depend on the wrapped order alone.
 */
package ui.order

import app.di.ConfigKey2
import app.ext.formatAddress
import app.ext.formatValueOrNull
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import nl.brisavio.customer.app.core.KVApp
import ui.cart.order.DeliveryMethod
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OrderDetailUiModel(
    val order: OrderDetail
) {
    private val userUid = order.user?.uid ?: ""
    val userName = order.user?.name ?: ""
    val orderCode = order.code ?: ""
    /**
     * These aliases return the same values as orderCode and order, without copying.
     */
    val orderNumber get() = orderCode
    val detail get() = order
    val orderDetail get() = order
    val creationDate get() = getCreatedDate()
    /** The steps have details to explain once the order has delivery groups. */
    val hasStepsInfo get() = deliveryOrderGroups.isNotEmpty()
    val deliveryCostLabel get() = order.deliveryMode?.name
    /** An in-store order is shown at the till by its code. */
    val pickupCode get() = orderCode
    /**
     * Each entry prefers its point of service's displayName and falls back to its name; the first
     * non-null result wins, and the value is null when no entry yields one.
     */
    val storeName get() = order.entries?.firstNotNullOfOrNull { it.deliveryPointOfService?.displayName ?: it.deliveryPointOfService?.name }
    val statusDisplay = order.statusDisplay ?: ""
    /**
     * Also true when the delivery mode or its type is null, since null differs from "HOME".
     */
    val notHomeDelivery = order.deliveryMode?.type != "HOME"
    private val pointTotalAfterOrder = order.pointTotalAfterOrder
    val deliveryOrderGroups = order.deliveryOrderGroups ?: emptyList()
    /**
     * An order with no entries counts as all-marketplace because all on an empty list is true, so
     * it gets no confirmation link.
     */
    private val allMarketplace = (order.entries ?: emptyList()).all { it.product?.marketplaceProduct == true }
    val orderConfirmationLink = if (allMarketplace) null else {
        // The base URL is read from app config each time a model is built, and the first document
        // labelled orderConfirmationDocument supplies the path appended to it.
        val host = KVApp.instance.get().getConfigValue2<String>(ConfigKey2.BaseUrl)
        val link = order.documents?.firstOrNull {
            it.label == "orderConfirmationDocument"
        }?.downloadLink
        "$host${link}"
    }
    private val deliveryType = order.deliveryMode?.type
    private val rewardLoyaltyPoints = order.rewardLoyaltyPoints
    val deliveryAddressText = order.deliveryAddress?.formatAddress(false) ?: ""
    private val unconsignedEntries: List<OrderEntry> = order.unconsignedEntries ?: emptyList()

    /**
     * Parses created with a numeric zone offset such as +0100 and formats it as day, full month
     * name and year in the default locale and time zone. Only a null created returns the empty
     * string; text that does not match makes parse throw ParseException to the caller.
     */
    fun getCreatedDate(): String {
        val created = order.created ?: return ""
        val isoDateStringSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val displayDateSdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        val date = isoDateStringSdf.parse(created) ?: return ""
        return displayDateSdf.format(date)
    }

    /**
     * Same parsing as getCreatedDate, but the output adds the 24-hour time, shown in the device's
     * time zone.
     */
    val placedDateTime: String get() {
        val placed = order.placed ?: return ""
        val isoDateStringSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val displayDateSdf = SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault())
        val date = isoDateStringSdf.parse(placed) ?: return ""
        return displayDateSdf.format(date)
    }

    /**
     * The single-group shortcut runs before the delivery-mode check, so it can return unconsigned
     * entries even when the order is not a pickup order.
     */
    val pickupEntries: List<OrderEntry> get() {
        // a single delivery group without digital products returns the unconsigned entries
        if (order.deliveryOrderGroups?.size == 1 &&
            order.deliveryOrderGroups?.none { it.digital == true } == true &&
            unconsignedEntries.isNotEmpty()
        ) return unconsignedEntries

        if (order.deliveryMode?.code != DeliveryMethod.PICKUP.code) return emptyList()

        // entries of non-marketplace, non-digital groups whose consignment belongs to the order
        val pickupEntriesFromConsignment = order
            .consignments
            ?.let { consignments ->
                deliveryOrderGroups
                    .filter { it.marketplace != true && it.digital != true }
                    .filter {
                        // A group qualifies only when its consignmentCode equals the code of one
                        // of the order's consignments.
                        consignments
                            .map { c -> c.code }
                            .contains(it.consignmentCode)
                    }
                    .fold(mutableListOf<OrderEntry>()) { acc, group ->
                        acc += group.entries ?: emptyList()
                        acc
                    }
            }

        // No consignments at all gives an empty list.
        return pickupEntriesFromConsignment ?: emptyList()
    }

    /**
     * The fold keeps the accumulator until the index matching today, then takes that day's
     * formatted closing time. On a Wednesday it returns index 2's value. It returns the empty
     * string when the list is shorter than today's index or that day has no closing time.
     */
    val closingHourToday: String get() {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        val pickupEntry = order.entries?.firstOrNull { it.deliveryPointOfService != null }
        val openingDays = (pickupEntry?.deliveryPointOfService?.openingHours?.weekDayOpeningList ?: emptyList())
            .map { it.toOpeningDayUiModel() }
        val closingHour = openingDays.foldIndexed("") { index, acc, openingDay ->
            val shouldReturn = when (index) {
                0 -> day == Calendar.MONDAY
                1 -> day == Calendar.TUESDAY
                2 -> day == Calendar.WEDNESDAY
                3 -> day == Calendar.THURSDAY
                4 -> day == Calendar.FRIDAY
                5 -> day == Calendar.SATURDAY
                6 -> day == Calendar.SUNDAY
                else -> false
            }
            if (shouldReturn) {
                openingDay.openingHours.closingTime?.formattedHour ?: ""
            } else acc
        }
        return closingHour
    }

    val openingDays: List<WeekdayOpeningUiModel> get() {
        val today = Calendar.getInstance()
        val day = today.get(Calendar.DAY_OF_WEEK)
        val currentHour = today.get(Calendar.HOUR_OF_DAY)
        val currentMinute = today.get(Calendar.MINUTE)
        val pickupEntry = order.entries?.firstOrNull { it.deliveryPointOfService != null }
        val openingDays = (pickupEntry?.deliveryPointOfService?.openingHours?.weekDayOpeningList ?: emptyList())
            .map { it.toOpeningDayUiModel() }
        val uiOpeningDays = openingDays.mapIndexed { index, item ->
            val closingHour = item.openingHours.closingTime?.hour ?: 0
            // Unlike closingHourToday, every index from 6 upward maps to Sunday here.
            val isToday = when (index) {
                0 -> day == Calendar.MONDAY
                1 -> day == Calendar.TUESDAY
                2 -> day == Calendar.WEDNESDAY
                3 -> day == Calendar.THURSDAY
                4 -> day == Calendar.FRIDAY
                5 -> day == Calendar.SATURDAY
                else -> day == Calendar.SUNDAY
            }
            // Compares the current time with this day's closing time: with closing 18:00, 18:01 is
            // closed but 18:00 is not. A missing closing time counts as 00:00, so any later moment
            // counts as closed.
            val isClosed = currentHour > closingHour ||
                (currentHour == closingHour && currentMinute > (item.openingHours.closingTime?.minute ?: 0))
            // Only index 0 gets isPast set, and its value comes from the current clock against
            // that day's closing time.
            val openingDay = if (index == 0) {
                item.copy(isPast = isClosed)
            } else {
                item
            }
            openingDay.copy(isCurrent = isToday)
        }
        if (uiOpeningDays.isEmpty()) return emptyList()

        // Falls back to the first day when no day is marked current. The first sublist runs to
        // the end of the list; with seven days
        // and today at index 2, days 2 to 6 come first, followed by days 0 and 1.
        val today2 = uiOpeningDays.indexOfFirst { it.isCurrent }.let { if (it == -1) 0 else it }
        return uiOpeningDays.subList(
            today2,
            if (uiOpeningDays.isNotEmpty()) uiOpeningDays.size else 0
        ) + uiOpeningDays.subList(0, today2)
    }

    /**
     * Adds each transaction's applied amount, counting a missing one as 0.0; amounts 10.0 and 5.5
     * give 15.5. With no gift card transactions the value passed to Price is null.
     */
    val formattedGiftCardTotal = Price(
            value = order.giftCardTransactions?.sumOf {
                it.appliedAmount?.value ?: 0.0
            }
    ).formatValueOrNull()

    /**
     * Equal exactly when the wrapped orders are equal, which keeps it consistent with hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderDetailUiModel) return false

        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        return order.hashCode()
    }

    override fun toString(): String {
        return "KVOrderDetailUiModel(order=$order)"
    }
}
