/*
 * Pairs an optional list of CartModification with an optional status code, both read from JSON.
 * Equality and hashing compare just these two fields. writeToParcel flattens the list with a
 * presence flag and a count before the status string. Creator must consume the same sequence,
 * rebuilding each modification through the kotlinx.parcelize creator for CartModification.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RepeatOrder(
    @SerializedName("cartModifications")
    val cartModifications: List<CartModification>?,
    @SerializedName("statusCode")
    val statusCode: String?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RepeatOrder

        if (cartModifications != other.cartModifications) return false
        if (statusCode != other.statusCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cartModifications?.hashCode() ?: 0
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 marks a null list, 1 a present one followed by its size and entries
        val modifications = cartModifications
        if (modifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(modifications.size)
            for (modification in modifications) {
                modification.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(statusCode)
    }

    class Creator : Parcelable.Creator<RepeatOrder> {
        override fun createFromParcel(parcel: Parcel): RepeatOrder {
            // Example: a list of two with status "OK" arrives as 1, 2, two modification records,
            // then "OK"; a leading 0 skips straight to the status string.
            val list: ArrayList<CartModification>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcelableCreator<CartModification>().createFromParcel(parcel))
                }
            }
            // Read last because it was written last; moving it would shift every read that follows
            // it.
            val statusCode = parcel.readString()
            return RepeatOrder(list, statusCode)
        }

        override fun newArray(size: Int): Array<RepeatOrder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RepeatOrder> = Creator()
    }
}
