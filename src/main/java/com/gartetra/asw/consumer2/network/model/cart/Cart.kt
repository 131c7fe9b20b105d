/*
 * Models a shopping cart as received from a JSON API: Gson maps each property to the key in its
 * SerializedName annotation, and a hand-written Parcelable implementation lets the whole object
 * cross Android Parcel boundaries. writeToParcel and CREATOR.createFromParcel form a matched pair.
 * The writer emits every property in constructor order, and the reader consumes the same sequence
 * and passes the values positionally back into the constructor. Nullable scalars, nested
 * parcelables and lists each start with an int presence flag, while strings rely on Parcel's own
 * null handling. Adding, removing or reordering a property therefore needs the same change in the
 * constructor, the reader and the writer, or every later field is read from the wrong bytes.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfo
import com.gartetra.asw.consumer2.network.model.order.CouponDetail
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.GiftOptionsTotal
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryPromise
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot
import com.gartetra.asw.consumer2.network.model.order.delivery.PickupOrderEntryGroup
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode
import com.gartetra.asw.consumer2.network.model.order.payment.Tax
import com.gartetra.asw.consumer2.network.model.product.MissedPromotion
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.PromotionResult
import com.gartetra.asw.consumer2.network.model.user.Principal
import com.gartetra.asw.consumer2.network.model.voucher.Voucher

/**
 * Every property is nullable and defaults to null, except hasMarketplaceEntries, which defaults to
 * false. A cart built from sparse data therefore leaves absent parts null, and callers must
 * null-check each one. As a data class, its equals, hashCode, toString and copy are generated from
 * all these constructor properties, including the nested lists and prices.
 */
data class Cart(
        @SerializedName("adultCustomer") val adultCustomer: Boolean? = null,
        @SerializedName("allowedFreeSamplesQuantity") val allowedFreeSamplesQuantity: Int? = null,
        @SerializedName("amountToPay") val amountToPay: Price? = null,
        @SerializedName("appliedChequesData") val appliedChequesData: AppliedCheque? = null,
        @SerializedName("appliedOrderPromotions") val appliedOrderPromotions: List<PromotionResult>? = null,
        @SerializedName("appliedProductPromotions") val appliedProductPromotions: List<PromotionResult>? = null,
        @SerializedName("appliedPromotions") val appliedPromotions: List<CartPromotion>? = null,
        @SerializedName("digitalDeliveryMode") val digitalDeliveryMode: DeliveryMode? = null,
        @SerializedName("appliedVouchers") val appliedVouchers: List<Voucher>? = null,
        @SerializedName("appliedVouchersAmount") val appliedVouchersAmount: Price? = null,
        @SerializedName("calculated") val calculated: Boolean? = null,
        @SerializedName("cartType") val cartType: String? = null,
        @SerializedName("checkoutBlocked") val checkoutBlocked: Boolean? = null,
        @SerializedName("code") val code: String? = null,
        @SerializedName("consistentAddress") val consistentAddress: Boolean? = null,
        @SerializedName("containsOtcProducts") val containsOtcProducts: Boolean? = null,
        @SerializedName("couponDetails") val couponDetails: List<CouponDetail>? = null,
        @SerializedName("deliveryAddress") val deliveryAddress: Address? = null,
        @SerializedName("marketplaceDeliveryAddress") val marketplaceDeliveryAddress: Address? = null,
        @SerializedName("deliveryCost") val deliveryCost: Price? = null,
        @SerializedName("nonMarketplaceDeliveryCost") val nonMarketplaceDeliveryCost: Price? = null,
        @SerializedName("marketplaceDeliveryCost") val marketplaceDeliveryCost: Price? = null,
        @SerializedName("deliveryItemsQuantity") val deliveryItemsQuantity: Double? = null,
        @SerializedName("deliveryMode") val deliveryMode: DeliveryMode? = null,
        @SerializedName("deliveryOrderGroups") val deliveryOrderGroups: List<DeliveryOrderEntryGroup>? = null,
        @SerializedName("deliverySlot") val deliverySlot: DeliverySlot? = null,
        @SerializedName("deliveryPromise") val deliveryPromise: DeliveryPromise? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("entries") var entries: List<OrderEntry>? = null,
        @SerializedName("expirationTime") val expirationTime: String? = null,
        @SerializedName("freeSamplesRefused") val freeSamplesRefused: Boolean? = null,
        @SerializedName("freeSampleConsent") val freeSampleConsent: Boolean? = null,
        @SerializedName("giftCardTransactions") val giftCardTransactions: List<GiftCardTransaction>? = null,
        @SerializedName("giftCardsTotal") val giftCardsTotal: Price? = null,
        @SerializedName("giftOptions") val giftOptions: List<Product>? = null,
        @SerializedName("giftOptionsTotal") val giftOptionsTotal: GiftOptionsTotal? = null,
        @SerializedName("giftWrapTotal") val giftWrapTotal: Price? = null,
        @SerializedName("guestCheckoutAllowed") val guestCheckoutAllowed: Boolean? = null,
        @SerializedName("guid") val guid: String? = null,
        @SerializedName("homeDeliveryOnly") val homeDeliveryOnly: Boolean? = null,
        @SerializedName("incentiveMessages") val incentiveMessages: List<MissedPromotion>? = null,
        @SerializedName("loyaltyCardNumber") val loyaltyCardNumber: String? = null,
        @SerializedName("messages") val messages: List<CartMessage>? = null,
        @SerializedName("missedGwpMessages") val missedGwpMessages: List<MissedPromotion>? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("net") val net: Boolean? = null,
        @SerializedName("orderDiscounts") val orderDiscounts: Price? = null,
        @SerializedName("orderInfos") val orderInfos: List<ConfigurationInfo>? = null,
        @SerializedName("payWithPoints") val payWithPoints: Int? = null,
        @SerializedName("payWithPointsAmount") val payWithPointsAmount: Price? = null,
        @SerializedName("paymentAddress") val paymentAddress: Address? = null,
        @SerializedName("paymentAvailable") val paymentAvailable: Boolean? = null,
        @SerializedName("paymentInfo") val paymentInfo: PaymentDetails? = null,
        @SerializedName("paymentMode") val paymentMode: PaymentMode? = null,
        @SerializedName("pickupItemsQuantity") val pickupItemsQuantity: Int? = null,
        @SerializedName("pickupOrderGroups") val pickupOrderGroups: List<PickupOrderEntryGroup>? = null,
        @SerializedName("placeOrderBlocked") val placeOrderBlocked: Boolean? = null,
        @SerializedName("pointTotalAfterOrder") val pointTotalAfterOrder: Int? = null,
        @SerializedName("potentialOrderPromotions") val potentialOrderPromotions: List<PromotionResult>? = null,
        @SerializedName("potentialProductPromotions") val potentialProductPromotions: List<PromotionResult>? = null,
        @SerializedName("productDiscounts") val productDiscounts: Price? = null,
        @SerializedName("redeemLoyaltyPoints") val redeemLoyaltyPoints: Int? = null,
        @SerializedName("rewardLoyaltyPoints") val rewardLoyaltyPoints: Int? = null,
        @SerializedName("saveTime") val saveTime: String? = null,
        @SerializedName("savedBy") val savedBy: Principal? = null,
        @SerializedName("site") val site: String? = null,
        @SerializedName("store") val store: String? = null,
        @SerializedName("subTotal") val subTotal: Price? = null,
        @SerializedName("taxes") val taxes: List<Tax>? = null,
        @SerializedName("totalDiscounts") val totalDiscounts: Price? = null,
        @SerializedName("totalDiscountWithoutPayWithPoints") val totalDiscountWithoutPayWithPoints: Price? = null,
        @SerializedName("totalEcoTax") val totalEcoTax: Price? = null,
        @SerializedName("totalItems") val totalItems: Int? = null,
        @SerializedName("totalPrice") val totalPrice: Price? = null,
        @SerializedName("totalPriceWithTax") val totalPriceWithTax: Price? = null,
        @SerializedName("totalPriceWithoutDelivery") val totalPriceWithoutDelivery: Price? = null,
        @SerializedName("totalPriceWithoutPromotions") val totalPriceWithoutPromotions: Price? = null,
        @SerializedName("totalTax") val totalTax: Price? = null,
        @SerializedName("totalUnitCount") val totalUnitCount: Int? = null,
        @SerializedName("user") val user: Principal? = null,
        @SerializedName("additionalDeliveryInfo") val additionalDeliveryInfo: AdditionalDeliveryInfo? = null,
        @SerializedName("hasMarketplaceEntries") val hasMarketplaceEntries: Boolean? = false,
        @SerializedName("availableShippingOptions") val availableShippingOptions: List<DeliveryOrderGroup>? = null,
        @SerializedName("purchasedVipRewards") val purchasedVipRewards: List<PurchasedVipRewards>? = null,
        @SerializedName("vipRewardAvailable") val vipRewardAvailable: Boolean? = null,
        @SerializedName("freeDeliveryThresholdReached") val freeDeliveryThresholdReached: Boolean? = null,
        @SerializedName("removedProducts") val removedProducts: List<RemovedProducts>? = null

) : Parcelable {
    // Holds the CREATOR that Android's Parcelable contract requires; its createFromParcel is the
    // exact inverse of writeToParcel below.
    companion object  {
        /**
         * Exposes CREATOR as a public static field on Cart itself rather than only as a getter on
         * the companion, which is where the Android framework looks up a Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cart> {
            // Rebuilds a Cart from bytes produced by writeToParcel, reading one field at a time in
            // constructor order. Each nullable non-string value starts with an int flag: 0 means
            // null and nothing else was written, and any other value means the value follows. For
            // a Boolean the flag is followed by a second int where nonzero is true, so the ints 1,
            // 0 yield false and a lone 0 yields null. If the bytes came from a writer with a
            // different field order, reads drift and later values come out wrong or throw.
            override fun createFromParcel(parcel: Parcel): Cart {
                // Arguments are positional, so their order here, not the property names, decides
                // which value lands in which property; it must mirror the constructor parameter
                // list one to one.
                return Cart(
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else AppliedCheque.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PromotionResult>(size).apply {
                                // Reads appliedOrderPromotions: after the presence flag comes an
                                // int element count, then that many PromotionResult records back
                                // to back with no per-element flag. A count of 0 gives an empty
                                // list, which stays distinct from null because null writes only
                                // the flag. The count also sizes the ArrayList up front, so a
                                // negative count from a corrupt parcel makes the ArrayList
                                // constructor throw.
                                for (i in 0 until size) {
                                    // Each element consumes exactly the bytes its own
                                    // writeToParcel produced, so the next element starts where
                                    // this one ends.
                                    add(PromotionResult.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PromotionResult>(size).apply {
                                // Same list layout as above, this time for
                                // appliedProductPromotions; the two PromotionResult lists are told
                                // apart only by position.
                                for (i in 0 until size) {
                                    add(PromotionResult.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<CartPromotion>(size).apply {
                                // Reads appliedPromotions with the same flag, count and elements
                                // layout as the other lists.
                                for (i in 0 until size) {
                                    // CartPromotion's creator is obtained through the
                                    // kotlinx.parcelize parcelableCreator helper rather than a
                                    // direct CREATOR reference; the same helper serves
                                    // DeliveryMode, Address and AdditionalDeliveryInfo. Whichever
                                    // way the creator is found, it must read exactly what
                                    // CartPromotion.writeToParcel wrote.
                                    add(parcelableCreator<CartPromotion>().createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<Voucher>(size).apply {
                                // Reads appliedVouchers. The arguments right after mix flagged
                                // booleans with bare readString calls: cartType and code are read
                                // with no flag, because writeString already encodes null.
                                for (i in 0 until size) {
                                    add(Voucher.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<CouponDetail>(size).apply {
                                // Reads couponDetails. The next arguments read two Address values
                                // as deliveryAddress then marketplaceDeliveryAddress, three Price
                                // values as deliveryCost, nonMarketplaceDeliveryCost and
                                // marketplaceDeliveryCost, and deliveryItemsQuantity as a flagged
                                // double, the only Double in the class.
                                for (i in 0 until size) {
                                    add(CouponDetail.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<DeliveryOrderEntryGroup>(size).apply {
                                // Reads deliveryOrderGroups, followed by the single-object fields
                                // deliverySlot and deliveryPromise and then the unflagged
                                // description string.
                                for (i in 0 until size) {
                                    add(DeliveryOrderEntryGroup.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else DeliverySlot.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else DeliveryPromise.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<OrderEntry>(size).apply {
                                // Reads entries, the one var property; the list built here is a
                                // fresh ArrayList held by the new Cart.
                                for (i in 0 until size) {
                                    add(OrderEntry.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<GiftCardTransaction>(size).apply {
                                // Reads giftCardTransactions; just before it, expirationTime is a
                                // bare string and freeSamplesRefused and freeSampleConsent are
                                // flagged booleans, in that order.
                                for (i in 0 until size) {
                                    add(GiftCardTransaction.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<Product>(size).apply {
                                // Reads giftOptions as Product records; the gift-related Price and
                                // GiftOptionsTotal values around it are single flagged objects,
                                // not lists.
                                for (i in 0 until size) {
                                    add(Product.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else GiftOptionsTotal.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<MissedPromotion>(size).apply {
                                // Reads incentiveMessages as MissedPromotion records;
                                // missedGwpMessages further down has the same element type, so
                                // only position separates the two.
                                for (i in 0 until size) {
                                    add(MissedPromotion.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<CartMessage>(size).apply {
                                // Reads messages, which sits between the loyaltyCardNumber string
                                // and the missedGwpMessages list.
                                for (i in 0 until size) {
                                    add(CartMessage.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<MissedPromotion>(size).apply {
                                // Reads missedGwpMessages; name follows as a bare string, then net
                                // as a flagged boolean and orderDiscounts as a flagged Price.
                                for (i in 0 until size) {
                                    add(MissedPromotion.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<ConfigurationInfo>(size).apply {
                                // Reads orderInfos. The Int fields after it, such as payWithPoints
                                // and pickupItemsQuantity, are a flag followed by a plain int, so
                                // a stored 0 arrives as 0, not null.
                                for (i in 0 until size) {
                                    add(ConfigurationInfo.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else PaymentDetails.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else PaymentMode.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PickupOrderEntryGroup>(size).apply {
                                // Reads pickupOrderGroups; placeOrderBlocked and
                                // pointTotalAfterOrder follow as a flagged boolean and a flagged
                                // int.
                                for (i in 0 until size) {
                                    add(PickupOrderEntryGroup.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PromotionResult>(size).apply {
                                // Reads potentialOrderPromotions, the first of two consecutive
                                // PromotionResult lists whose order must match the writer.
                                for (i in 0 until size) {
                                    add(PromotionResult.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PromotionResult>(size).apply {
                                // Reads potentialProductPromotions; productDiscounts,
                                // redeemLoyaltyPoints, rewardLoyaltyPoints, the saveTime string
                                // and the savedBy Principal follow in that order.
                                for (i in 0 until size) {
                                    add(PromotionResult.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Principal.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<Tax>(size).apply {
                                // Reads taxes; site and store come just before subTotal as bare
                                // strings.
                                for (i in 0 until size) {
                                    add(Tax.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Principal.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<AdditionalDeliveryInfo>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<DeliveryOrderGroup>(size).apply {
                                // Reads availableShippingOptions as DeliveryOrderGroup records, a
                                // different element type from the DeliveryOrderEntryGroup used for
                                // deliveryOrderGroups.
                                for (i in 0 until size) {
                                    add(DeliveryOrderGroup.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PurchasedVipRewards>(size).apply {
                                // Reads purchasedVipRewards; then vipRewardAvailable and
                                // freeDeliveryThresholdReached are read as two flagged booleans.
                                for (i in 0 until size) {
                                    add(PurchasedVipRewards.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<RemovedProducts>(size).apply {
                                // Reads removedProducts, the last constructor argument. The reader
                                // consumes nothing after it, so a field appended to the writer
                                // must also be appended here and to the constructor.
                                for (i in 0 until size) {
                                    add(RemovedProducts.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                )
            }

            // Supplies typed Cart arrays for Parcel when it reads arrays of this type; every slot
            // starts null.
            override fun newArray(size: Int): Array<Cart?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0, reporting no special contents such as file descriptors; nested objects are
    // written inline and their own describeContents is not consulted here.
    override fun describeContents(): Int {
        return 0
    }

    // Flattens every property into the parcel in constructor order, using the flag scheme that
    // CREATOR reads back, and passes flags unchanged to every nested writeToParcel. Example: a
    // cart whose only non-null property is code writes a lone 0 for each nullable non-string
    // field, null markers through writeString for the other strings, and the code text in its own
    // slot.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present Boolean takes two ints, the flag 1 and then 1 for true or 0 for false; null
        // takes a single 0.
        if (adultCustomer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (adultCustomer) 1 else 0)
        }
        // Int values are written as the flag and then the raw value; inside the else branch the
        // smart cast lets the nullable val be passed as a plain Int.
        if (allowedFreeSamplesQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(allowedFreeSamplesQuantity)
        }
        // Nested parcelables are written inline by their own writeToParcel right after the flag,
        // with no length prefix, so the reader must know each nested layout to find where the next
        // field starts.
        if (amountToPay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            amountToPay.writeToParcel(parcel, flags)
        }
        if (appliedChequesData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appliedChequesData.writeToParcel(parcel, flags)
        }
        // Lists are written as the flag, the size, then each element; an empty list writes 1 and 0
        // and comes back as an empty list, not null.
        if (appliedOrderPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appliedOrderPromotions.size)
            // Elements are written in iteration order, so the rebuilt list has the same order.
            for (x in appliedOrderPromotions) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (appliedProductPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appliedProductPromotions.size)
            for (x in appliedProductPromotions) {
                x.writeToParcel(parcel, flags)
            }
        }
        // appliedPromotions elements are written with their own writeToParcel, while the reader
        // gets their creator through parcelableCreator; both sides must agree on CartPromotion's
        // layout.
        if (appliedPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appliedPromotions.size)
            for (x in appliedPromotions) {
                x.writeToParcel(parcel, flags)
            }
        }
        // digitalDeliveryMode is written here, between appliedPromotions and appliedVouchers,
        // because that is its constructor position.
        if (digitalDeliveryMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            digitalDeliveryMode.writeToParcel(parcel, flags)
        }
        if (appliedVouchers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appliedVouchers.size)
            for (x in appliedVouchers) {
                x.writeToParcel(parcel, flags)
            }
        }
        // appliedVouchersAmount is a Price total kept separately from the appliedVouchers list
        // just written.
        if (appliedVouchersAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appliedVouchersAmount.writeToParcel(parcel, flags)
        }
        // calculated uses the two-int boolean form; a false value still writes the flag 1 followed
        // by 0.
        if (calculated == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (calculated) 1 else 0)
        }
        // Strings get no presence flag, because writeString stores null itself and readString
        // returns null for it.
        parcel.writeString(cartType)
        if (checkoutBlocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (checkoutBlocked) 1 else 0)
        }
        // code is one of the bare strings that the reader takes with readString at this same
        // position.
        parcel.writeString(code)
        if (consistentAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (consistentAddress) 1 else 0)
        }
        if (containsOtcProducts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (containsOtcProducts) 1 else 0)
        }
        // couponDetails follows the generic list layout of flag, size and elements.
        if (couponDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponDetails.size)
            for (x in couponDetails) {
                x.writeToParcel(parcel, flags)
            }
        }
        // Two addresses are written back to back. Swapping these blocks would swap the delivery
        // and marketplace addresses on the reading side without any error.
        if (deliveryAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryAddress.writeToParcel(parcel, flags)
        }
        if (marketplaceDeliveryAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            marketplaceDeliveryAddress.writeToParcel(parcel, flags)
        }
        // The three delivery cost prices follow in this order. They are all Price, so a
        // misordering would not fail, only assign values to the wrong properties.
        if (deliveryCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryCost.writeToParcel(parcel, flags)
        }
        if (nonMarketplaceDeliveryCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nonMarketplaceDeliveryCost.writeToParcel(parcel, flags)
        }
        if (marketplaceDeliveryCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            marketplaceDeliveryCost.writeToParcel(parcel, flags)
        }
        // This is the only Double property, written with writeDouble after the flag and read back
        // with readDouble.
        if (deliveryItemsQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(deliveryItemsQuantity)
        }
        if (deliveryMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryMode.writeToParcel(parcel, flags)
        }
        // deliveryOrderGroups holds DeliveryOrderEntryGroup elements, not the DeliveryOrderGroup
        // type used by availableShippingOptions near the end.
        if (deliveryOrderGroups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryOrderGroups.size)
            for (x in deliveryOrderGroups) {
                x.writeToParcel(parcel, flags)
            }
        }
        // deliverySlot and deliveryPromise are single flagged objects written back to back.
        if (deliverySlot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliverySlot.writeToParcel(parcel, flags)
        }
        if (deliveryPromise == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryPromise.writeToParcel(parcel, flags)
        }
        // description and the entries list after it must stay adjacent in this order to match the
        // reader.
        parcel.writeString(description)
        // entries is mutable, so read it once into a local
        val entries = this.entries
        // Because entries is a var, it can be reassigned after construction, and the value
        // captured in the local is what gets parceled. Reassigning it also changes equals and
        // hashCode, since it is a constructor property of the data class.
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(entries.size)
            for (x in entries) {
                x.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(expirationTime)
        if (freeSamplesRefused == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (freeSamplesRefused) 1 else 0)
        }
        if (freeSampleConsent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (freeSampleConsent) 1 else 0)
        }
        if (giftCardTransactions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(giftCardTransactions.size)
            for (x in giftCardTransactions) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (giftCardsTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            giftCardsTotal.writeToParcel(parcel, flags)
        }
        // giftOptions is written as Product elements, so any change to Product's parcel layout
        // also changes what this list writes and reads.
        if (giftOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(giftOptions.size)
            for (x in giftOptions) {
                x.writeToParcel(parcel, flags)
            }
        }
        // giftOptionsTotal is a GiftOptionsTotal object, while giftWrapTotal right after is a
        // Price; each has its own flag.
        if (giftOptionsTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            giftOptionsTotal.writeToParcel(parcel, flags)
        }
        if (giftWrapTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            giftWrapTotal.writeToParcel(parcel, flags)
        }
        if (guestCheckoutAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (guestCheckoutAllowed) 1 else 0)
        }
        // guid is a bare string between the guestCheckoutAllowed and homeDeliveryOnly booleans.
        parcel.writeString(guid)
        if (homeDeliveryOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (homeDeliveryOnly) 1 else 0)
        }
        if (incentiveMessages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(incentiveMessages.size)
            for (x in incentiveMessages) {
                x.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(loyaltyCardNumber)
        // messages holds CartMessage elements and sits between loyaltyCardNumber and
        // missedGwpMessages.
        if (messages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messages.size)
            for (x in messages) {
                x.writeToParcel(parcel, flags)
            }
        }
        // missedGwpMessages is separated from incentiveMessages by loyaltyCardNumber and messages;
        // keeping that spacing identical on both sides keeps the two MissedPromotion lists apart.
        if (missedGwpMessages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(missedGwpMessages.size)
            for (x in missedGwpMessages) {
                x.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(name)
        if (net == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (net) 1 else 0)
        }
        if (orderDiscounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orderDiscounts.writeToParcel(parcel, flags)
        }
        // orderInfos holds ConfigurationInfo elements in the generic list layout.
        if (orderInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderInfos.size)
            for (x in orderInfos) {
                x.writeToParcel(parcel, flags)
            }
        }
        // payWithPoints is an Int, while payWithPointsAmount right after is a Price; each is
        // flagged on its own, so either may be null without the other.
        if (payWithPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payWithPoints)
        }
        if (payWithPointsAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payWithPointsAmount.writeToParcel(parcel, flags)
        }
        // paymentAddress is the third Address in the parcel, after deliveryAddress and
        // marketplaceDeliveryAddress.
        if (paymentAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentAddress.writeToParcel(parcel, flags)
        }
        if (paymentAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (paymentAvailable) 1 else 0)
        }
        // paymentInfo and paymentMode are separate flagged objects written in this order.
        if (paymentInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentInfo.writeToParcel(parcel, flags)
        }
        if (paymentMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentMode.writeToParcel(parcel, flags)
        }
        if (pickupItemsQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pickupItemsQuantity)
        }
        // pickupOrderGroups uses PickupOrderEntryGroup elements in the generic list layout.
        if (pickupOrderGroups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pickupOrderGroups.size)
            for (x in pickupOrderGroups) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (placeOrderBlocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (placeOrderBlocked) 1 else 0)
        }
        if (pointTotalAfterOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pointTotalAfterOrder)
        }
        // The two potential promotion lists share PromotionResult with the two applied lists
        // written earlier, so all four rely on position alone.
        if (potentialOrderPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(potentialOrderPromotions.size)
            for (x in potentialOrderPromotions) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (potentialProductPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(potentialProductPromotions.size)
            for (x in potentialProductPromotions) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (productDiscounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            productDiscounts.writeToParcel(parcel, flags)
        }
        // redeemLoyaltyPoints and rewardLoyaltyPoints are adjacent Ints; swapping them would not
        // fail but would exchange their values.
        if (redeemLoyaltyPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(redeemLoyaltyPoints)
        }
        if (rewardLoyaltyPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rewardLoyaltyPoints)
        }
        // saveTime, site and store are bare strings; savedBy, written between them, is a flagged
        // Principal.
        parcel.writeString(saveTime)
        if (savedBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            savedBy.writeToParcel(parcel, flags)
        }
        parcel.writeString(site)
        parcel.writeString(store)
        if (subTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subTotal.writeToParcel(parcel, flags)
        }
        // taxes holds Tax elements in the generic list layout.
        if (taxes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(taxes.size)
            for (x in taxes) {
                x.writeToParcel(parcel, flags)
            }
        }
        if (totalDiscounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalDiscounts.writeToParcel(parcel, flags)
        }
        if (totalDiscountWithoutPayWithPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalDiscountWithoutPayWithPoints.writeToParcel(parcel, flags)
        }
        if (totalEcoTax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalEcoTax.writeToParcel(parcel, flags)
        }
        if (totalItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalItems)
        }
        // Five Price totals are written consecutively from totalPrice to totalTax. Because they
        // share a type, their order is the only thing that keeps them apart on the reading side.
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPrice.writeToParcel(parcel, flags)
        }
        if (totalPriceWithTax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPriceWithTax.writeToParcel(parcel, flags)
        }
        if (totalPriceWithoutDelivery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPriceWithoutDelivery.writeToParcel(parcel, flags)
        }
        if (totalPriceWithoutPromotions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPriceWithoutPromotions.writeToParcel(parcel, flags)
        }
        if (totalTax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalTax.writeToParcel(parcel, flags)
        }
        // totalUnitCount is an Int written in the flag-then-value form, like totalItems above.
        if (totalUnitCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalUnitCount)
        }
        // user and savedBy are both Principal and use the same flag-then-record pattern.
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        if (additionalDeliveryInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            additionalDeliveryInfo.writeToParcel(parcel, flags)
        }
        // hasMarketplaceEntries defaults to false in the constructor, but the flag still records
        // null when the property holds null, so null survives the round trip.
        if (hasMarketplaceEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMarketplaceEntries) 1 else 0)
        }
        if (availableShippingOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(availableShippingOptions.size)
            for (x in availableShippingOptions) {
                x.writeToParcel(parcel, flags)
            }
        }
        // purchasedVipRewards holds PurchasedVipRewards elements in the generic list layout.
        if (purchasedVipRewards == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(purchasedVipRewards.size)
            for (x in purchasedVipRewards) {
                x.writeToParcel(parcel, flags)
            }
        }
        // vipRewardAvailable and freeDeliveryThresholdReached are two consecutive two-int
        // booleans.
        if (vipRewardAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (vipRewardAvailable) 1 else 0)
        }
        if (freeDeliveryThresholdReached == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (freeDeliveryThresholdReached) 1 else 0)
        }
        // removedProducts is written last. Nothing follows it for this object, so any data a
        // caller writes afterwards belongs to the next value in the parcel.
        if (removedProducts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(removedProducts.size)
            for (x in removedProducts) {
                x.writeToParcel(parcel, flags)
            }
        }
    }
}
