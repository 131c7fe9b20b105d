/*
 * Holds a nullable list of CartModification items parsed by Gson and flattens it into a Parcel.
 * writeToParcel lets each item write itself, and the private constructor rebuilds each item with
 * the creator that kotlinx.parcelize's parcelableCreator finds for CartModification. Both sides
 * must therefore stay in step with that type's own parcel layout.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.cart.CartModification

data class CartModifications(
    @SerializedName("cartModifications") val cartModifications: List<CartModification>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        // presence flag, then size, then each item without a per-item flag
        if (parcel.readInt() == 0) {
            null
        } else {
            // The size read here drives the loop. An empty list was written as flag 1 and size 0,
            // so it comes back as an empty list, not as null.
            val size = parcel.readInt()
            val list = ArrayList<CartModification>(size)
            for (i in 0 until size) {
                list.add(parcelableCreator<CartModification>().createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val cartModifications = this.cartModifications
        if (cartModifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cartModifications.size)
            for (modification in cartModifications) {
                modification.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartModifications> {
        override fun createFromParcel(parcel: Parcel): CartModifications {
            return CartModifications(parcel)
        }

        override fun newArray(size: Int): Array<CartModifications?> {
            return arrayOfNulls(size)
        }
    }
}
