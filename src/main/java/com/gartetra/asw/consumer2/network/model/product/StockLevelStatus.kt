/*
 * Lists stock availability states. JSON uses camelCase strings such as "inStock", while the parcel
 * stores the constant name such as "IN_STOCK".
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class StockLevelStatus : Parcelable {
    @SerializedName("inStock")
    IN_STOCK,
    @SerializedName("instoreOnly")
    IN_STORE_ONLY,
    @SerializedName("lowStock")
    LOW_STOCK,
    @SerializedName("noInfo")
    NO_INFO,
    @SerializedName("outOfStock")
    OUT_OF_STOCK;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StockLevelStatus> {
        override fun createFromParcel(parcel: Parcel): StockLevelStatus {
            // Throws if the string read is null or names no constant, for example the JSON form
            // "inStock".
            return StockLevelStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StockLevelStatus?> {
            return arrayOfNulls(size)
        }
    }
}
