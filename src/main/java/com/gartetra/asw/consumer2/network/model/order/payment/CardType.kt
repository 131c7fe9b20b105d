/*
 * Holds a payment card type's code and name from JSON and parcels them as two strings, written and
 * read in the same order.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardType(
        @SerializedName("code")
        public val code: String?,
        @SerializedName("name")
        public val name: String?): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString handles null itself, so these strings need no presence flag, unlike the
        // nullable numbers and nested objects elsewhere.
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CardType> {
        override fun createFromParcel(parcel: Parcel): CardType {
            return CardType(
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CardType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardType> = Creator()
    }
}
