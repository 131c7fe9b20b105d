/*
 * Lists the kinds of promotion reward. Each constant maps to the JSON string given in its
 * SerializedName. As a Parcelable, the constant is written and read back by its Kotlin name.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class RewardType : Parcelable {
    @SerializedName("NEW_PRICE")
    NEW_PRICE,
    @SerializedName("AMOUNT_OFF")
    AMOUNT_OFF,
    @SerializedName("PERCENT_DISCOUNT")
    PERCENT_DISCOUNT,
    @SerializedName("PERCENT_OFF")
    PERCENT_OFF,
    @SerializedName("FREE_ITEM")
    FREE_ITEM,
    @SerializedName("EARN_POINTS")
    EARN_POINTS,
    @SerializedName("COUPON")
    COUPON,
    @SerializedName("TARGET_MESSAGE")
    TARGET_MESSAGE,
    @SerializedName("GWP")
    GWP,
    @SerializedName("XPLUSONE")
    XPLUSONE,
    @SerializedName("DISCOUNT")
    DISCOUNT;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the Kotlin constant name, not the JSON string, so renaming a constant changes
        // what is parceled.
        parcel.writeString(this.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardType> {
        override fun createFromParcel(parcel: Parcel): RewardType {
            // valueOf throws IllegalArgumentException for a name with no matching constant, and !!
            // throws if the string read is null.
            return RewardType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RewardType?> {
            return arrayOfNulls(size)
        }
    }
}
