/*
 * Models one wishlist item that Gson fills in, with nullable counts, a nested product and a
 * reserved flag, and flattens it into a Parcel. Each nullable non-string field is written as a
 * presence int followed by its value. The parcel constructor reads in exactly that order, so both
 * sides must change together.
 */
package com.gartetra.asw.consumer2.network.model.wishlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class WishListEntry(

    @SerializedName("addedDate")
    val addedDate: String?,

    @SerializedName("comments")
    val comments: String?,

    @SerializedName("has")
    val has: Int?,

    @SerializedName("product")
    val product: Product?,

    @SerializedName("wants")
    val wants: Int?,

    @SerializedName("reserved")
    val reserved: Boolean?

) : Parcelable {

    /**
     * Arguments are evaluated left to right, so each presence flag is read just before its value;
     * for has = 3 the parcel holds 1, 3, while a null has holds only 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Product.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addedDate)
        parcel.writeString(comments)
        if (has == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(has)
        }
        if (product == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        }
        if (wants == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(wants)
        }
        // The Boolean is stored as 1 or 0 after its presence flag, so reserved = false writes 1, 0
        // and reads back as false.
        if (reserved == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (reserved) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WishListEntry> {
        override fun createFromParcel(parcel: Parcel): WishListEntry {
            return WishListEntry(parcel)
        }

        override fun newArray(size: Int): Array<WishListEntry?> {
            return arrayOfNulls(size)
        }
    }
}
