/*
 * Gson-mapped result of a postal code check that can also be passed through Android Parcels. The
 * private Parcel constructor must read fields in exactly the order writeToParcel writes them. The
 * nullable Boolean travels as a presence int followed by a 0/1 int.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckPostalCodeResponse(
    @SerializedName("fallbackDeliveryMethod")
    val fallbackDeliveryMethod: String?,
    @SerializedName("isAvailable")
    val isAvailable: Boolean?
) : Parcelable {
    /**
     * The presence flag is read first, and the second int is read only when the flag is nonzero.
     * For example, ints 1,0 give false, and a lone 0 gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fallbackDeliveryMethod)
        // Nullable values are written as a presence flag followed by the value
        if (isAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAvailable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that it compiles to the static CREATOR field Android requires to rebuild a
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<CheckPostalCodeResponse> {
        override fun createFromParcel(parcel: Parcel): CheckPostalCodeResponse {
            return CheckPostalCodeResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckPostalCodeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
