/*
 * Holds a store's postal address as seven optional strings that Gson fills from JSON keys of the
 * same names, and makes the object Parcelable. writeToParcel emits the fields in declaration
 * order. CREATOR.createFromParcel reads them back by position in that same order, so the two
 * methods must change together.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreAddress(
    @SerializedName("addressLine")
    val addressLine: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("district")
    val district: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("region")
    val region: String? = null
) : Parcelable {

    /**
     * Parcel.writeString accepts null, so absent parts need no separate flag; readString returns
     * null for them again.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressLine)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(district)
        parcel.writeString(postalCode)
        parcel.writeString(province)
        parcel.writeString(region)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreAddress> {
        override fun createFromParcel(parcel: Parcel): StoreAddress {
            // Arguments bind by position, so each read must line up with the write order above.
            return StoreAddress(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StoreAddress?> {
            return arrayOfNulls(size)
        }
    }
}
