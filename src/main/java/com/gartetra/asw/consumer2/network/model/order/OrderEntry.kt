/*
 * Holds one line of an order: its product, quantity, prices, promotions, loyalty points, delivery
 * and shop details. Gson fills it from JSON through the @SerializedName keys, and Android moves it
 * between components as a Parcelable. writeToParcel and the private Parcel constructor form one
 * hand-written format, so both must visit the fields in the same order as the primary constructor.
 * Most nullable values are written after an int presence flag, where 1 means present and 0 means
 * null. Lists also carry a size, and Booleans are stored as ints. The Strings and the string list
 * skip the flag, because Parcel encodes their nulls itself. The companion CREATOR is the only way
 * back in, through the private constructor.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.product.MissedPromotion
import com.gartetra.asw.consumer2.network.model.product.OffersSummary
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.Stock
import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.user.VipReward

/**
 * Every constructor property has a default of null, so Kotlin also emits a no-argument JVM
 * constructor. Gson can use it, which leaves any key missing from the JSON as null. Adding a
 * property here means adding a write in writeToParcel and a read in the Parcel constructor at the
 * same position.
 */
data class OrderEntry(

    @SerializedName("appliedPromotions")
    val appliedPromotions: MutableList<CartPromotion>? = null,

    @SerializedName("basePrice")
    val basePrice: Price? = null,


    @SerializedName("displayPrice")
    val displayPrice: Price? = null,

    @SerializedName("basePriceWithDiscount")
    val basePriceWithDiscount: Price? = null,

    @SerializedName("cancellableQuantity")
    val cancellableQuantity: Int? = null,

    @SerializedName("cancelledItemsPrice")
    val cancelledItemsPrice: Price? = null,

    @SerializedName("configurationInfos")
    val configurationInfos: MutableList<ConfigurationInfo>? = null,


    @SerializedName("deliveryMode")
    val deliveryMode: DeliveryMode? = null,

    @SerializedName("deliveryPointOfService")
    val deliveryPointOfService: StoreStock? = null,


    @SerializedName("entryNumber")
    val entryNumber: Int? = null,

    @SerializedName("freeSample")
    val freeSample: Boolean? = null,


    @SerializedName("giftOptions")
    val giftOptions: MutableList<Product>? = null,

    @SerializedName("giveAway")
    val giveAway: Boolean? = null,

    @SerializedName("gwpPromotion")
    val gwpPromotion: TopPromotion? = null,

    @SerializedName("isGwp")
    val isGwp: Boolean? = null,


    @SerializedName("missedOfferMessages")
    val missedOfferMessages: MutableList<MissedPromotion>? = null,

    @SerializedName("modifiedTime")
    val modifiedTime: String? = null,

    @SerializedName("multiGwp")
    val multiGwp: Boolean? = null,


    @SerializedName("product")
    val product: Product? = null,

    @SerializedName("giftOptionsTotal")
    val giftOptionsTotal: GiftOptionsTotal? = null,


    @SerializedName("quantity")
    var quantity: Int? = null,

    @SerializedName("redeemLoyaltyPoints")
    val redeemLoyaltyPoints: Int? = null,

    @SerializedName("redeemLoyaltyPointsForProduct")
    val redeemLoyaltyPointsForProduct: Int? = null,


    @SerializedName("returnableQuantity")
    val returnableQuantity: Int? = null,

    @SerializedName("returnedItemsPrice")
    val returnedItemsPrice: Price? = null,

    @SerializedName("rewardLoyaltyPoints")
    val rewardLoyaltyPoints: Int? = null,


    @SerializedName("stockData")
    val stockData: Stock? = null,

    @SerializedName(value = "totalEntryDiscounts", alternate = ["totalDiscount"])
    val totalDiscount: Price? = null,

    @SerializedName("totalPrice")
    val totalPrice: Price? = null,


    @SerializedName("totalPriceWithoutGiftOptions")
    val totalPriceWithoutGiftOptions: Price? = null,

    @SerializedName("totalPriceWithoutPromotions")
    val totalPriceWithoutPromotions: Price? = null,

    @SerializedName("basePriceWithFullDiscount")
    val basePriceWithFullDiscount: Price? = null,


    @SerializedName("totalPriceWithoutPromotionsWithoutGiftOptions")
    val totalPriceWithoutPromotionsWithoutGiftOptions: Price? = null,

    @SerializedName("triggeredByProduct")
    val triggeredByProduct: String? = null,

    @SerializedName("updateable")
    val updateable: Boolean? = null,


    @SerializedName("requiredAdjustments")
    val requiredAdjustments: MutableList<String>? = null,

    @SerializedName("shopName")
    val shopName: String? = null,

    @SerializedName("shopId")
    val shopId: String? = null,

    @SerializedName("vipReward")
    val vipReward: VipReward? = null,


    @SerializedName("questionnaire")
    val questionnaire: Questionnaire? = null,

    @SerializedName("offerId")
    val offerId: String? = null,

    @SerializedName("offersSummary")
    val offersSummary: OffersSummary? = null,

    ) : Parcelable {
    // Kotlin evaluates the arguments left to right, and that is what keeps the reads in step with
    // writeToParcel. Reordering, adding or dropping one argument shifts every later read onto the
    // wrong bytes, with no error at that point. Each `parcel.let` block reads a presence flag
    // first and consumes the value only when the flag is nonzero.
    private constructor(parcel: Parcel) : this(
        parcel.let {
            // The list layout is flag, then size, then the elements back to back with no per-item
            // flags. For example, two promotions are written as 1, 2, promotion, promotion; a null
            // list is written as a single 0.
            if (it.readInt() == 0) null else {
                // A size of 0 gives the empty range 0..-1, so the loop adds nothing and an empty
                // list comes back as an empty list, not as null.
                val size = it.readInt();
                val list = ArrayList<CartPromotion>(size);
                // parcelableCreator looks up the Creator for CartPromotion by its reified type.
                // Each element is read directly, which matches the writer calling
                // item.writeToParcel with no flag in front.
                for (i in 0..size - 1) list.add(parcelableCreator<CartPromotion>().createFromParcel(parcel));
                list
            }
        },

        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else it.readInt() },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },

        parcel.let {
            // Uses the same flag, size and elements layout as appliedPromotions, here for
            // ConfigurationInfo items read through their own CREATOR.
            if (it.readInt() == 0) null else {
                val size = it.readInt();
                val list = ArrayList<ConfigurationInfo>(size);
                for (i in 0..size - 1) list.add(ConfigurationInfo.CREATOR.createFromParcel(parcel));
                list
            }
        },

        parcel.let { if (it.readInt() == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else parcelableCreator<StoreStock>().createFromParcel(parcel) },

        parcel.let { if (it.readInt() == 0) null else it.readInt() },
        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },

        parcel.let {
            // Reads the gift option products in the flag, size and elements layout that
            // writeToParcel uses for giftOptions.
            if (it.readInt() == 0) null else {
                val size = it.readInt();
                val list = ArrayList<Product>(size);
                for (i in 0..size - 1) list.add(Product.CREATOR.createFromParcel(parcel));
                list
            }
        },

        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
        parcel.let { if (it.readInt() == 0) null else TopPromotion.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },

        parcel.let {
            // Reads missedOfferMessages in the same flag, size and elements layout; an empty list
            // written as 1, 0 comes back as an empty list.
            if (it.readInt() == 0) null else {
                val size = it.readInt();
                val list = ArrayList<MissedPromotion>(size);
                for (i in 0..size - 1) list.add(MissedPromotion.CREATOR.createFromParcel(parcel));
                list
            }
        },

        parcel.let { it.readString() },

        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },


        parcel.let { if (it.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else GiftOptionsTotal.CREATOR.createFromParcel(parcel) },

        parcel.let { if (it.readInt() == 0) null else it.readInt() },
        parcel.let { if (it.readInt() == 0) null else it.readInt() },
        parcel.let { if (it.readInt() == 0) null else it.readInt() },

        parcel.let { if (it.readInt() == 0) null else it.readInt() },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else it.readInt() },

        parcel.let { if (it.readInt() == 0) null else Stock.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },

        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },

        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel) },

        parcel.let { it.readString() },
        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
        parcel.createStringArrayList(),


        parcel.let { it.readString() },
        parcel.let { it.readString() },

        parcel.let { if (it.readInt() == 0) null else VipReward.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Questionnaire.CREATOR.createFromParcel(parcel) },
        parcel.let { parcel.readString() },
        parcel.let { if (it.readInt() == 0) null else OffersSummary.CREATOR.createFromParcel(parcel) },

        ) {
    }


    // Reports no special content flags for this entry.
    override fun describeContents(): Int = 0


    // Every field is written in constructor order. Nullable objects, Ints and Booleans get a
    // leading 1 or 0 so the reader can tell null apart from a real value. For example,
    // cancellableQuantity = 3 becomes the ints 1, 3, while null becomes just 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // Inside the let, apply returns the non-null Parcel, so the elvis run branch fires only
        // when the field itself is null. The let branch writes the list's flag, size and each
        // element without its own flag.
        appliedPromotions?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(parcel, flags) }
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // basePrice is a val, so it is smart-cast to non-null inside the let and can call
        // writeToParcel directly. The reader restores it with Price.CREATOR.
        basePrice?.let {
            parcel.apply {
                writeInt(1)
                basePrice.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        displayPrice?.let {
            parcel.apply {
                writeInt(1)
                displayPrice.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        basePriceWithDiscount?.let {
            parcel.apply {
                writeInt(1)
                basePriceWithDiscount.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // An Int takes two slots, the flag and the value, so a real 0 is written as 1, 0 and stays
        // distinct from null.
        cancellableQuantity?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        cancelledItemsPrice?.let {
            parcel.apply {
                writeInt(1)
                cancelledItemsPrice.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // Written in the list layout that the constructor reads back with
        // ConfigurationInfo.CREATOR.
        configurationInfos?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(parcel, flags) }
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // The reader rebuilds this through parcelableCreator<DeliveryMode>(), so both sides must
        // stay at this position in the sequence.
        deliveryMode?.let {
            parcel.apply {
                writeInt(1)
                deliveryMode.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        deliveryPointOfService?.let {
            parcel.apply {
                writeInt(1)
                deliveryPointOfService.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        entryNumber?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // A Boolean is written as the flag and then 1 or 0. For example, false becomes 1, 0 and is
        // read back as false rather than null, because the reader tests the second int for being
        // nonzero.
        freeSample?.let {
            parcel.apply {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // giftOptions uses the flag, size and elements layout; each Product writes itself and is
        // read back with Product.CREATOR.
        giftOptions?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(parcel, flags) }
            }
        } ?: run {
            parcel.writeInt(0)
        }


        giveAway?.let {
            parcel.apply {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        gwpPromotion?.let {
            parcel.apply {
                writeInt(1)
                gwpPromotion.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        isGwp?.let {
            parcel.apply {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        missedOfferMessages?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(parcel, flags) }
            }
        } ?: run {
            parcel.writeInt(0)
        }

        // There is no presence flag here, because Parcel.writeString records null on its own and
        // readString returns it. The reader therefore calls readString at this position without
        // reading a flag.
        parcel.writeString(modifiedTime)


        multiGwp?.let {
            parcel.apply {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // The single product is flagged and written after multiGwp, which matches the reader's
        // order for product and then giftOptionsTotal.
        product?.let {
            parcel.apply {
                writeInt(1)
                product.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        giftOptionsTotal?.let {
            parcel.apply {
                writeInt(1)
                giftOptionsTotal.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // quantity is the only var property, so the value written is whatever it holds when
        // writeToParcel runs.
        quantity?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // The three loyalty and returnable Ints that follow use the same two-slot flag and value
        // layout, in the order redeem, redeem-for-product, returnable.
        redeemLoyaltyPoints?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        redeemLoyaltyPointsForProduct?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        returnableQuantity?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        returnedItemsPrice?.let {
            parcel.apply {
                writeInt(1)
                returnedItemsPrice.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        rewardLoyaltyPoints?.let {
            parcel.apply {
                writeInt(1)
                writeInt(it)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        stockData?.let {
            parcel.apply {
                writeInt(1)
                stockData.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // This single slot holds the discount whichever JSON key Gson read it from,
        // "totalEntryDiscounts" or the alternate "totalDiscount".
        totalDiscount?.let {
            parcel.apply {
                writeInt(1)
                totalDiscount.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        totalPrice?.let {
            parcel.apply {
                writeInt(1)
                totalPrice.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        totalPriceWithoutGiftOptions?.let {
            parcel.apply {
                writeInt(1)
                totalPriceWithoutGiftOptions.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }



        // The remaining Price fields follow in constructor order: totalPriceWithoutPromotions,
        // basePriceWithFullDiscount, then totalPriceWithoutPromotionsWithoutGiftOptions. Each is
        // flagged and restored with Price.CREATOR.
        totalPriceWithoutPromotions?.let {
            parcel.apply {
                writeInt(1)
                totalPriceWithoutPromotions.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        basePriceWithFullDiscount?.let {
            parcel.apply {
                writeInt(1)
                basePriceWithFullDiscount.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        totalPriceWithoutPromotionsWithoutGiftOptions?.let {
            parcel.apply {
                writeInt(1)
                totalPriceWithoutPromotionsWithoutGiftOptions.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // triggeredByProduct is written as a plain String with no flag, mirroring readString on
        // the reading side.
        parcel.writeString(triggeredByProduct)


        // updateable is written as a flagged Boolean and is decoded by the reader with a nonzero
        // test.
        updateable?.let {
            parcel.apply {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        // writeStringList writes its own length, or a null marker, and createStringArrayList reads
        // it back as an ArrayList or null. For that reason no presence flag is written.
        parcel.writeStringList(requiredAdjustments)
        // shopName and shopId are consecutive plain Strings, so swapping them here or in the
        // reader would silently exchange their values.
        parcel.writeString(shopName)
        parcel.writeString(shopId)


        // vipReward and questionnaire are flagged objects, read back through VipReward.CREATOR and
        // Questionnaire.CREATOR.
        vipReward?.let {
            parcel.apply {
                writeInt(1)
                vipReward.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


        questionnaire?.let {
            parcel.apply {
                writeInt(1)
                questionnaire.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        // offerId comes just before offersSummary in both the writer and the reader, and it is
        // written without a flag.
        parcel.writeString(offerId)


        // offersSummary is the last value written, so it is also the last thing the constructor
        // reads.
        offersSummary?.let {
            parcel.apply {
                writeInt(1)
                offersSummary.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }


    }


    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
    // rebuild Parcelables.
    companion object CREATOR : Parcelable.Creator<OrderEntry> {
        /**
         * Delegates to the private constructor, which consumes exactly the values that
         * writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): OrderEntry {
            return OrderEntry(parcel)
        }


        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects for typed arrays.
         */
        override fun newArray(size: Int): Array<OrderEntry?> {
            return arrayOfNulls(size)
        }
    }
}
