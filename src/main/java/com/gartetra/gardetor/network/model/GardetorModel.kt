/*
 * Holds a response of accessory rows and message strings, filled from JSON by Gson through the
 * @SerializedName keys, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must agree on the layout: a presence flag for
 * accessories, then the row count, then each row as a string list, and last the messages.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GardetorModel(
    @SerializedName("accessories")
    val accessories: List<List<String>>? = null,
    @SerializedName("messages")
    val messages: List<String>? = null,
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            MutableList(parcel.readInt()) {
                // Each row comes back as an ArrayList, and the whole list is cast without a check
                // because createStringArrayList returns a nullable type.
                parcel.createStringArrayList()
            } as List<List<String>>
        },
        parcel.createStringArrayList(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessories == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(accessories.size)
            accessories.forEach {
                dest.writeStringList(it)
            }
        }
        // Messages are written after the accessory rows, so the constructor reads them last; a
        // null list comes back as null.
        dest.writeStringList(messages)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GardetorModel> {
            override fun createFromParcel(parcel: Parcel): GardetorModel {
                return GardetorModel(parcel)
            }

            override fun newArray(size: Int): Array<GardetorModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
