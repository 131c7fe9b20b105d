/*
 * Models a single consent record with Gson field names and flattens it into a Parcel for passing
 * between Android components. The private Parcel constructor must read values in exactly the order
 * writeToParcel writes them.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ExcludeSerialize

data class Consent (
    @SerializedName("active")
    var active: Boolean?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("value")
    var value: String?,
    @SerializedName("consentGivenDate")
    @ExcludeSerialize
    val consentGivenDate: String?,
    @SerializedName("consentWithdrawnDate")
    @ExcludeSerialize
    val consentWithdrawnDate: String?
): Parcelable{
    companion object CREATOR : Parcelable.Creator<Consent> {
        override fun createFromParcel(parcel: Parcel): Consent {
            return Consent(parcel)
        }

        override fun newArray(size: Int): Array<Consent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A leading 0 means active is null and no second int follows; otherwise the next int gives the
     * value, so 1,0 reads back as false.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copied to a local so Kotlin can smart-cast the mutable property after the null check.
        val active = this.active
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
        parcel.writeString(code)
        parcel.writeString(value)
        parcel.writeString(consentGivenDate)
        parcel.writeString(consentWithdrawnDate)
    }


}
