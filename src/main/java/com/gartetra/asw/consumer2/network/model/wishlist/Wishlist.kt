/*
 * Represents a wishlist with its entries and descriptive fields as parsed by Gson, and writes it
 * to a Parcel field by field. The entries list is flattened as a presence flag, a count and then
 * each entry's own parcel data. Booleans use a presence flag plus 1 or 0, and the constructor
 * reads everything back in the same sequence.
 */
package com.gartetra.asw.consumer2.network.model.wishlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Wishlist(

    @SerializedName("code")
    val code: String?,

    @SerializedName("entries")
    var entries: List<WishListEntry>?= null,

    @SerializedName("isDefault")
    val isDefault: Boolean?= null,

    @SerializedName("isPrivate")
    val isPrivate: Boolean?= null,

    @SerializedName("location")
    val location: String?= null,

    @SerializedName("name")
    val name: String?= null,

    @SerializedName("occasion")
    val occasion: String?= null,

    @SerializedName("ownerName")
    val ownerName: String?= null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // a presence flag, then the entry count
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else {
                // For two entries the parcel holds 1, 2 and then each entry's fields; an empty
                // list holds 1, 0 and reads back as an empty list rather than null.
                val length = parcel.readInt()
                val source = ArrayList<WishListEntry>(length)
                repeat(length) {
                    source.add(WishListEntry.CREATOR.createFromParcel(parcel))
                }
                source
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        if (entries == null) { parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // entries is a var, so Kotlin cannot smart-cast it after the null check, and the !!
            // assertions are required.
            parcel.writeInt(entries!!.size)
            entries!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (isDefault == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDefault) 1 else 0)
        }
        if (isPrivate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrivate) 1 else 0)
        }
        // The four trailing strings follow the booleans in the same order the constructor reads
        // them.
        parcel.writeString(location)
        parcel.writeString(name)
        parcel.writeString(occasion)
        parcel.writeString(ownerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wishlist> {
        override fun createFromParcel(parcel: Parcel): Wishlist {
            return Wishlist(parcel)
        }

        override fun newArray(size: Int): Array<Wishlist?> {
            return arrayOfNulls(size)
        }
    }
}
