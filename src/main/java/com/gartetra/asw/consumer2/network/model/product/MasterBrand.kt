/*
 * Holds brand data that Gson fills from JSON using the SerializedName keys, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. Each nullable Boolean, Category and ImageResource is stored as a
 * presence int (0 for null, 1 for present) followed by its value. Strings are written directly.
 * Android rebuilds instances through CREATOR, which calls the Parcel constructor.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.catalog.Category

data class MasterBrand(
    @SerializedName("abrand") val abrand: Boolean? = null,
    @SerializedName("brandUrl") val brandUrl: String? = null,
    @SerializedName("category") val category: Category? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("customCssUrl") val customCssUrl: String? = null,
    @SerializedName("hidePromotionsAndMarkdownPrice") val hidePromotionsAndMarkdownPrice: Boolean? = null,
    @SerializedName("hideRoundel") val hideRoundel: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("smallLogo") val smallLogo: ImageResource? = null,
    @SerializedName("largeLogo") val largeLogo: ImageResource? = null,
    @SerializedName("engravingEnabled") val engravingEnabled: Boolean? = null,
    @SerializedName("brandType") val brandType: String? = null
): Parcelable {
    /**
     * Kotlin evaluates the arguments left to right, so the reads run in the same order as
     * writeToParcel. A field added on one side only shifts every later read to the wrong position.
     * For example, abrand = false writes 1 then 0, and reading gives flag 1 (present) and then 0
     * != 0, which is false.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null value writes only the 0 flag, which is why the constructor skips the second
        // readInt when the flag is 0.
        if(abrand==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(abrand) 1 else 0)
        }
        parcel.writeString(brandUrl)
        if(category==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Category writes its own fields right after the flag, so Category.CREATOR must read
            // them back in the same layout.
            category.writeToParcel(parcel, flags)
        }
        parcel.writeString(code)
        parcel.writeString(customCssUrl)
        if(hidePromotionsAndMarkdownPrice==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(hidePromotionsAndMarkdownPrice) 1 else 0)
        }
        if(hideRoundel==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hideRoundel) 1 else 0)
        }
        parcel.writeString(name)
        if(smallLogo==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            smallLogo.writeToParcel(parcel, flags)
        }
        if(largeLogo==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            largeLogo.writeToParcel(parcel, flags)
        }
        if(engravingEnabled==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (engravingEnabled) 1 else 0)
        }
        parcel.writeString(brandType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through the field named CREATOR, so the companion
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<MasterBrand> {
        override fun createFromParcel(parcel: Parcel): MasterBrand {
            return MasterBrand(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcel code to
         * fill.
         */
        override fun newArray(size: Int): Array<MasterBrand?> {
            return arrayOfNulls(size)
        }
    }

}
