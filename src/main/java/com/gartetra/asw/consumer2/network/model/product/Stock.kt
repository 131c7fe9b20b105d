/*
 * Describes product stock: an optional numeric level, a message and a status enum. It can be built
 * empty because every field defaults to null. The parcel holds a flag and a long for the level,
 * the message string, then a flag and the status's own parcel form.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Stock(
    @SerializedName("stockLevel")
    val stockLevel: Long? = null,
    @SerializedName("stockLevelMessage")
    val stockLevelMessage: String? = null,
    @SerializedName("stockLevelStatus")
    val stockLevelStatus: StockLevelStatus? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A primitive long cannot carry null, so a 0 or 1 flag comes before the value.
        if (stockLevel == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(stockLevel)
        }
        parcel.writeString(stockLevelMessage)
        if (stockLevelStatus == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            stockLevelStatus.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stock> {
        override fun createFromParcel(parcel: Parcel): Stock {
            // The two flag checks are written differently (== 0 and != 0), but in both cases 0
            // means null.
            return Stock(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) StockLevelStatus.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Stock?> {
            return arrayOfNulls(size)
        }
    }
}
