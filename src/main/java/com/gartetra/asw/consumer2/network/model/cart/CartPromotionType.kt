/*
 * Enumerates cart promotion types with the single constant PWP, which Gson matches by its
 * annotated name and which parcels as its name string.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class CartPromotionType : Parcelable {
    @SerializedName("PWP")
    PWP;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartPromotionType> {
        override fun createFromParcel(parcel: Parcel): CartPromotionType {
            // Reading a null or unlisted name throws, since valueOf accepts only an exact constant
            // name such as PWP.
            return CartPromotionType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CartPromotionType?> {
            return arrayOfNulls(size)
        }
    }
}
