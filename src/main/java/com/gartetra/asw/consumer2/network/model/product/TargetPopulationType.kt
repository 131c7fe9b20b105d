/*
 * Lists the customer groups a promotion can target. Each constant maps to the JSON string in its
 * SerializedName and is parceled by its constant name.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class TargetPopulationType : Parcelable {
    @SerializedName("ALL_CUSTOMERS")
    ALL_CUSTOMERS,
    @SerializedName("APP_CUSTOMERS")
    APP_CUSTOMERS,
    @SerializedName("WEB_CUSTOMERS")
    WEB_CUSTOMERS;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcels the Kotlin constant name, which here matches the JSON string.
        parcel.writeString(this.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetPopulationType> {
        override fun createFromParcel(parcel: Parcel): TargetPopulationType {
            // valueOf throws if the name read matches no constant, and !! throws on null.
            return TargetPopulationType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TargetPopulationType?> {
            return arrayOfNulls(size)
        }
    }
}
