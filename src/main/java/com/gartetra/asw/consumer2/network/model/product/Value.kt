/*
 * Holds one attribute value that Gson fills from the JSON keys in the annotations, and writes it
 * to and reads it back from an Android Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both sides must change together. Nullable Boolean, Int and
 * Query fields are each preceded by an int flag, 0 for null and 1 for present.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Value(

        @SerializedName("code")
        val code: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("hexColor")
        val hexColor: String?,

        @SerializedName("selected")
        val selected: Boolean?,

        @SerializedName("count")
        val count: Int?,

        @SerializedName("query")
        val query: Query?,

        @SerializedName("imageUrl")
        val imageUrl: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else Query.CREATOR.createFromParcel(parcel) },
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(hexColor)
        parcel.writeInt(selected.let { if (it == null) 0 else 1 })
        // Example: selected = true writes 1 then 1, false writes 1 then 0, and null writes only 0,
        // which the constructor turns back into null without reading another int.
        if (selected != null) parcel.writeInt(selected.let { if (it) 1 else 0 })
        parcel.writeInt(count.let { if (it == null) 0 else 1 })
        if (count != null) parcel.writeInt(count)
        parcel.writeInt(query.let { if (it == null) 0 else 1 })
        query?.writeToParcel(parcel, flags)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Value> {
        override fun createFromParcel(parcel: Parcel): Value {
            return Value(parcel)
        }

        override fun newArray(size: Int): Array<Value?> {
            return arrayOfNulls(size)
        }
    }
}
