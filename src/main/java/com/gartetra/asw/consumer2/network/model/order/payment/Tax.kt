/*
 * Holds one tax line of an order payment as Gson maps it from JSON, and lets it pass between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must match field
 * for field. Each nullable non-string field is preceded by an int flag, 0 for null and 1 for
 * present, so the reader knows whether a value follows.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class Tax(@SerializedName("appliedAmount") val appliedAmount : Price?,
               @SerializedName("code") val code: String?,
               @SerializedName("percentValue") val percentValue: Double?) : Parcelable {

    /**
     * Write order is amount flag and amount, then code, then percent flag and double; for example,
     * a null amount, code and 7.5 writes 0, code, 1, 7.5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (appliedAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appliedAmount.writeToParcel(parcel, flags)
        }
        parcel.writeString(code)
        if (percentValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(percentValue)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tax> {
        override fun createFromParcel(parcel: Parcel): Tax {
            // Kotlin evaluates these arguments left to right, which matches the write order, so
            // reordering them would misread the stream.
            return Tax(
                    if (parcel.readInt() == 0) null else Price.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Tax?> {
            return arrayOfNulls(size)
        }
    }

}
