/*
 * Holds an optional code and title, both defaulting to null and mapped from JSON. Equality and
 * hashing use exactly these two fields. The Parcel form writes code and then title, and Creator
 * reads them back in that order, so a null field stays null.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RemovedProducts(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("title")
    val title: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so only another RemovedProducts can be equal.
        if (javaClass != other?.javaClass) return false

        other as RemovedProducts

        if (code != other.code) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0; for example, code null and title "A" gives 31 * 0 + 65 = 65.
        var result = code?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<RemovedProducts> {
        override fun createFromParcel(parcel: Parcel): RemovedProducts {
            return RemovedProducts(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RemovedProducts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemovedProducts> = Creator()
    }
}
