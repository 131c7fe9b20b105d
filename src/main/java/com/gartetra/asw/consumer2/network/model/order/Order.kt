/*
 * Holds one order as Gson decodes it from the backend's JSON, where each property's wire key comes
 * from its SerializedName annotation, and flattens it to and from an Android Parcel so it can be
 * passed in Intents or Bundles. writeToParcel emits the properties in constructor order.
 * Creator.createFromParcel reads them back in that same order and passes them positionally to the
 * constructor, so the write sequence, the read sequence and the parameter list must stay aligned.
 * Android finds the Creator through the static CREATOR field in the companion object.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.AdditionalDeliveryInfo
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryPromise
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentSession
import com.gartetra.asw.consumer2.network.model.user.Principal
import com.gartetra.asw.consumer2.network.model.voucher.Voucher

/**
 * Model representing an order.
 */
data class Order(
    @SerializedName("actionData")
    val actionData: ActionData? = null,
    @SerializedName("additionalDeliveryInfo")
    val additionalDeliveryInfo: AdditionalDeliveryInfo? = null,
    @SerializedName("amountToPay")
    val amountToPay: Price? = null,
    @SerializedName("payWithPoints")
    val payWithPoints: Int?,
    @SerializedName("appliedPromotions")
    val appliedPromotions: List<CartPromotion>? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("deliveryAddress")
    val deliveryAddress: Address? = null,
    @SerializedName("marketplaceDeliveryAddress")
    val marketplaceDeliveryAddress: Address? = null,
    @SerializedName("deliveryOrderGroups")
    val deliveryOrderGroups: List<DeliveryOrderEntryGroup>?,
    @SerializedName("deliveryModeName")
    val deliveryModeName: String? = null,
    @SerializedName("documents")
    val documents: List<Document>? = null,
    @SerializedName("giftCardsTotal")
    val giftCardsTotal: Price? = null,
    @SerializedName("guid")
    val guid: String? = null,
    @SerializedName("placed")
    val placed: String? = null,
    @SerializedName("giftCardTransactions")
    val giftCardTransactions: List<GiftCardTransaction>?,
    @SerializedName("paymentStatus")
    val paymentStatus: PaymentStatus? = null,
    @SerializedName("consignments")
    val consignments: List<Consignment>?,
    @SerializedName("user")
    val user: Principal?,
    @SerializedName("pointTotalAfterOrder")
    val pointTotalAfterOrder: Int?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("deliveryPromise")
    val deliveryPromise: DeliveryPromise? = null,
    @SerializedName("deliverySlot")
    val deliverySlot: DeliverySlot? = null,
    @SerializedName("unconsignedEntries")
    val unconsignedEntries: List<OrderEntry>?,
    @SerializedName("paymentUrl")
    val paymentUrl: String? = null,
    @SerializedName("redeemLoyaltyPoints")
    val redeemLoyaltyPoints: Int? = null,
    @SerializedName(value = "rewardLoyaltyPoints", alternate = ["loyaltyPointsEarned"])
    val rewardLoyaltyPoints: Int? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("statusDisplay")
    val statusDisplay: String? = null,
    @SerializedName("total")
    val total: Price? = null,
    @SerializedName("totalPriceWithoutPromotions")
    val totalPriceWithoutPromotions: Price? = null,
    @SerializedName("totalUnitCount")
    val totalUnitCount: Int? = null,
    @SerializedName("trackingUrls")
    val trackingUrls: List<String>? = null,
    @SerializedName("totalDiscounts")
    val totalDiscounts: Price? = null,
    @SerializedName("deliveryMode")
    val deliveryMode: DeliveryMode? = null,
    @SerializedName("totalPrice")
    val totalPrice: Price? = null,
    @SerializedName("deliveryCost")
    val deliveryCost: Price? = null,
    @SerializedName("entries")
    val entries: List<OrderEntry>? = null,
    @SerializedName("paymentAddress")
    val paymentAddress: Address? = null,
    @SerializedName("paymentMode")
    val paymentMode: PaymentMode? = null,
    @SerializedName("appliedVouchers")
    val appliedVouchers: List<Voucher>? = null,
    @SerializedName("totalTax")
    val totalTax: Price? = null,
    @SerializedName("videoMessageAllowed")
    val videoMessageAllowed: Boolean? = null,
    @SerializedName("paymentSession")
    val paymentSession: PaymentSession? = null,
    // the order detail's discount, as the backend formats it (OrderDetailContent reads it)
    @SerializedName("totalDiscountWithoutPayWithPoints")
    val totalDiscountWithoutPayWithPoints: Price? = null
) : Parcelable {

    // Nullable objects and numbers are written as a presence int, 1 or 0, followed by the value
    // only when it is present. Lists add their size after the presence int and then write each
    // element in order. Nested models are written with their own writeToParcel rather than
    // writeParcelable, so no class name goes into the parcel and the reader must call the creator
    // of exactly that class. The elvis branch fires only for a null property, because every let
    // block here ends in a call that returns Unit.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        actionData?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        additionalDeliveryInfo?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        amountToPay?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // A present Int takes two ints: payWithPoints = 250 writes 1 then 250, while null writes a
        // single 0. The reader checks the first int before reading a second one, which keeps both
        // sides in step.
        payWithPoints?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Lists keep null apart from empty. Two promotions write 1, 2 and then both promotions'
        // data; an empty list writes 1, 0; null writes only 0. createFromParcel rebuilds these as
        // a filled ArrayList, an empty ArrayList and null.
        appliedPromotions?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        // Strings need no presence int because writeString records null itself and readString
        // returns null for it.
        parcel.writeString(code)
        deliveryAddress?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        marketplaceDeliveryAddress?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        deliveryOrderGroups?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        parcel.writeString(deliveryModeName)
        documents?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        giftCardsTotal?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(guid)
        parcel.writeString(placed)
        giftCardTransactions?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        paymentStatus?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        consignments?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        user?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        pointTotalAfterOrder?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(created)
        deliveryPromise?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        deliverySlot?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // unconsignedEntries and the later entries are both OrderEntry lists with the same layout
        // but occupy separate slots, so swapping their positions on one side would silently swap
        // their contents on read.
        unconsignedEntries?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        parcel.writeString(paymentUrl)
        redeemLoyaltyPoints?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Gson fills rewardLoyaltyPoints from either the rewardLoyaltyPoints or the
        // loyaltyPointsEarned key. The parcel holds only the resulting value, so it does not
        // record which key was present.
        rewardLoyaltyPoints?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        status?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(statusDisplay)
        total?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        totalPriceWithoutPromotions?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        totalUnitCount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // trackingUrls uses writeStringList, which marks a null list by itself, so it is read back
        // with createStringArrayList rather than with the presence-int pattern. A list of two URLs
        // comes back as an ArrayList of the same two strings.
        parcel.writeStringList(trackingUrls)
        totalDiscounts?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        deliveryMode?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        totalPrice?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        deliveryCost?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        entries?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        paymentAddress?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        paymentMode?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        appliedVouchers?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { it1 -> it1.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        totalTax?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // The Boolean is written as 1 or 0 after the presence int: true gives 1, 1, false gives 1,
        // 0 and null gives 0. The reader turns any nonzero second int into true.
        videoMessageAllowed?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        paymentSession?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // This is the last slot written. A property appended to the constructor must be written
        // after this line and read after the last argument in createFromParcel, or the writer and
        // reader would disagree from that point on.
        totalDiscountWithoutPayWithPoints?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    // Returns 0 because no property holds a file descriptor or other special object that Parcel
    // would need to report.
    override fun describeContents(): Int {
        return 0
    }

    // Turns a parcel produced by writeToParcel back into an Order; one shared instance is exposed
    // through CREATOR.
    class Creator : Parcelable.Creator<Order> {
        /**
         * Expects the parcel to be positioned at the start of an Order written by writeToParcel,
         * and leaves it just past that order's final Price slot.
         */
        override fun createFromParcel(parcel: Parcel): Order {
            // Kotlin evaluates these arguments left to right, so each argument consumes the next
            // slot of the parcel in the order writeToParcel wrote them. Every parameter, including
            // those with defaults, is passed by position here. Any nonzero presence int counts as
            // present, because only 0 is tested. Some nested types are rebuilt through their
            // CREATOR field and others through parcelize's parcelableCreator, which fetches the
            // class's CREATOR at run time; both paths end in that class's createFromParcel.
            return Order(
                parcel.readInt().let { if (it == 0) null else ActionData.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<AdditionalDeliveryInfo>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else arrayListOf<CartPromotion>().apply { repeat(parcel.readInt()) { add(parcelableCreator<CartPromotion>().createFromParcel(parcel)) } } },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcelableCreator<Address>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<Address>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<DeliveryOrderEntryGroup>().apply { repeat(parcel.readInt()) { add(DeliveryOrderEntryGroup.CREATOR.createFromParcel(parcel)) } } },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else arrayListOf<Document>().apply { repeat(parcel.readInt()) { add(Document.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else arrayListOf<GiftCardTransaction>().apply { repeat(parcel.readInt()) { add(GiftCardTransaction.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<PaymentStatus>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<Consignment>().apply { repeat(parcel.readInt()) { add(Consignment.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else Principal.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else DeliveryPromise.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else DeliverySlot.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<OrderEntry>().apply { repeat(parcel.readInt()) { add(OrderEntry.CREATOR.createFromParcel(parcel)) } } },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else Status.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.createStringArrayList(),
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<OrderEntry>().apply { repeat(parcel.readInt()) { add(OrderEntry.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<Address>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else PaymentMode.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<Voucher>().apply { repeat(parcel.readInt()) { add(Voucher.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else PaymentSession.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) }
            )
        }

        /**
         * Parcel uses this when it rebuilds an array of Orders; each slot starts as null until
         * createFromParcel fills it.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a public static field on Order itself, which is where Android's
         * Parcel and parcelableCreator look for it. Without it, the value would sit behind a
         * companion getter and that lookup would fail.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}
