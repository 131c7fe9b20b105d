/*
 * Holds a variant category that Gson fills from the annotated JSON keys, and sends it through an
 * Android Parcel. The constructor reads fields in the same order writeToParcel writes them: code,
 * hasImage, name, priority.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VariantCategory(

        @SerializedName("code")
        val code: String?,

        @SerializedName("hasImage")
        val hasImage: Boolean?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("priority")
        val priority: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // hasImage and priority each get a presence flag first. For priority = 5 the parcel holds
        // 1 then 5, and for null it holds just 0, so the reader never consumes a value that was
        // not written.
        parcel.writeInt(hasImage.let { if (it == null) 0 else 1 })
        if (hasImage != null) parcel.writeInt(hasImage.let { if (it) 1 else 0 })
        parcel.writeString(name)
        parcel.writeInt(priority.let { if (it == null) 0 else 1 })
        if (priority != null) parcel.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VariantCategory> {
        override fun createFromParcel(parcel: Parcel): VariantCategory {
            return VariantCategory(parcel)
        }

        override fun newArray(size: Int): Array<VariantCategory?> {
            return arrayOfNulls(size)
        }
    }
}
