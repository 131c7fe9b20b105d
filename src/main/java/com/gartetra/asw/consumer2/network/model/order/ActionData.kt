/*
 * Holds the fields of an action object that Gson fills from JSON by the keys in each
 * @SerializedName, and lets Android pass it between components as a Parcelable. writeToParcel and
 * the private Parcel constructor must touch the ten fields in the same order, because a Parcel is
 * read back by position with no field names. CREATOR is the entry point the platform calls to
 * rebuild an instance.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActionData(
    @SerializedName("method") val method: String? = null,
    @SerializedName("paymentMethodType") val paymentMethodType: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("subtype") val subtype: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("paymentData") val paymentData: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("authorisationToken") val authorisationToken: String? = null,
    @SerializedName("resendInterval") val resendInterval: Int? = null,
    @SerializedName("resendMaxAttempts") val resendMaxAttempts: Int? = null
) : Parcelable {
    /**
     * Reads back in the exact order writeToParcel wrote: the eight strings come first, and
     * readString returns null for a string that was written as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // nullable ints are stored as a presence flag followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
        parcel.writeString(paymentMethodType)
        parcel.writeString(type)
        parcel.writeString(subtype)
        parcel.writeString(url)
        parcel.writeString(paymentData)
        parcel.writeString(token)
        parcel.writeString(authorisationToken)
        // Example: resendInterval = 30 writes 1 and then 30, while null writes only 0, so the
        // reader must not consume a second int in that case.
        if (resendInterval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resendInterval)
        }
        if (resendMaxAttempts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resendMaxAttempts)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionData> {
        override fun createFromParcel(parcel: Parcel): ActionData {
            return ActionData(parcel)
        }

        override fun newArray(size: Int): Array<ActionData?> {
            return arrayOfNulls(size)
        }
    }
}
