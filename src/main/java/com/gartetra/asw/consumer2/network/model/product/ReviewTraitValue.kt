/*
 * Holds one review trait value (a code, an optional media entry and a name) read from JSON by
 * Gson, and lets it travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: code, then a media presence flag with
 * its payload, then name.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.order.delivery.MediaWs

@Suppress("PropertyName")
data class ReviewTraitValue(
    @SerializedName("code")
    val code: String,
    @SerializedName("media")
    val media: MediaWs?,
    @SerializedName("name")
    val name: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // Presence flag followed by the media payload
        if (media == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            media.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewTraitValue> {
        override fun createFromParcel(parcel: Parcel): ReviewTraitValue {
            // Reads fields in the order they were written. The !! on both strings throws if the
            // parcel holds null where code or name should be.
            return ReviewTraitValue(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else MediaWs.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReviewTraitValue?> {
            return arrayOfNulls(size)
        }
    }
}
