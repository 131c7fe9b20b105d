/*
 * PromotionProduct holds a product record that Gson fills from the JSON keys in its annotations,
 * with every field nullable and null by default, and flattens it into an Android Parcel so it can
 * be passed between components. writeToParcel emits the fields in declaration order, and
 * Creator.createFromParcel reads them back in exactly that order before calling the constructor.
 * The two methods share no state, so the sequence of values they agree on is their only contract.
 * The images, stock and thumbnail fields are parceled through their own types' writers and
 * creators.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class PromotionProduct (
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("egiftCard")
    val egiftCard: Boolean? = null,
    @SerializedName("homeDeliveryOnly")
    val homeDeliveryOnly: Boolean? = null,
    @SerializedName("images")
    val images: List<ImageResource>? = null,
    @SerializedName("isLoyaltyProduct")
    val isLoyaltyProduct: Boolean? = null,
    @SerializedName("isOfflineProduct")
    val isOfflineProduct: Boolean? = null,
    @SerializedName("maxOrderQuantity")
    val maxOrderQuantity: Int? = null,
    @SerializedName("minOrderQuantity")
    val minOrderQuantity: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("pharmacy")
    val pharmacy: Boolean? = null,
    @SerializedName("potentialLoyaltyPoints")
    val potentialLoyaltyPoints: Int? = null,
    @SerializedName("productLoyaltyPoints")
    val productLoyaltyPoints: Int? = null,
    @SerializedName("restrictedForWishlist")
    val restrictedForWishlist: Boolean? = null,
    @SerializedName("showVATShip")
    val showVATShip: Boolean? = null,
    @SerializedName("stock")
    val stock: Stock? = null,
    @SerializedName("thumbnailImage")
    val thumbnailImage: ImageResource? = null
) : Parcelable {

    /**
     * Returns 0, which reports no special contents such as file descriptors in this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        parcel.writeString(code)
        if (egiftCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Boolean takes two ints: true is written as 1 then 1, false as 1 then 0,
            // and null as a single 0. The reader must check the flag before it reads a value.
            parcel.writeInt(if (egiftCard) 1 else 0)
        }
        if (homeDeliveryOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (homeDeliveryOnly) 1 else 0)
        }
        // The list is written as the flag, then the element count, then each ImageResource inline
        // in order. An empty list writes 1 and 0 with no elements, and it reads back as an empty
        // list, not null.
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            for (image in images) {
                image.writeToParcel(parcel, flags)
            }
        }
        if (isLoyaltyProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLoyaltyProduct) 1 else 0)
        }
        if (isOfflineProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOfflineProduct) 1 else 0)
        }
        if (maxOrderQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxOrderQuantity)
        }
        if (minOrderQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minOrderQuantity)
        }
        // Like code, name goes through writeString with no separate flag int, because writeString
        // records null itself.
        parcel.writeString(name)
        if (pharmacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (pharmacy) 1 else 0)
        }
        if (potentialLoyaltyPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(potentialLoyaltyPoints)
        }
        if (productLoyaltyPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productLoyaltyPoints)
        }
        if (restrictedForWishlist == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (restrictedForWishlist) 1 else 0)
        }
        if (showVATShip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showVATShip) 1 else 0)
        }
        if (stock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stock writes its own fields straight after the flag, so Stock.CREATOR on the reading
            // side must consume exactly what this writes.
            stock.writeToParcel(parcel, flags)
        }
        if (thumbnailImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnailImage.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<PromotionProduct> {

        /**
         * Each read must match writeToParcel in order and in how many ints it takes. Reading one
         * field out of step shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): PromotionProduct {
            val code = parcel.readString()
            // The condition reads the presence flag, and only a nonzero flag lets the else branch
            // read the value int. For example, the ints 1,0 give false and a lone 0 gives null.
            val egiftCard = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val homeDeliveryOnly = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val images: ArrayList<ImageResource>?
            if (parcel.readInt() == 0) {
                images = null
            } else {
                val size = parcel.readInt()
                // The size comes from the count written before the elements and is used to presize
                // the list.
                images = ArrayList(size)
                for (i in 0 until size) {
                    images.add(ImageResource.CREATOR.createFromParcel(parcel))
                }
            }
            val isLoyaltyProduct = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isOfflineProduct = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val maxOrderQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
            val minOrderQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()
            val pharmacy = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val potentialLoyaltyPoints = if (parcel.readInt() == 0) null else parcel.readInt()
            val productLoyaltyPoints = if (parcel.readInt() == 0) null else parcel.readInt()
            val restrictedForWishlist = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val showVATShip = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val stock = if (parcel.readInt() == 0) null else Stock.CREATOR.createFromParcel(parcel)
            val thumbnailImage = if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel)
            // The arguments are positional and must follow the constructor's parameter order, or
            // values land in the wrong fields.
            return PromotionProduct(code, egiftCard, homeDeliveryOnly, images, isLoyaltyProduct, isOfflineProduct, maxOrderQuantity, minOrderQuantity, name, pharmacy, potentialLoyaltyPoints, productLoyaltyPoints, restrictedForWishlist, showVATShip, stock, thumbnailImage)
        }

        /**
         * Parcel uses this to allocate arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PromotionProduct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionProduct> = Creator()
    }
}
