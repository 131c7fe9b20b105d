/*
 * Wraps one suggested search term, read from JSON key "term" by Gson and parcelled as a single
 * nullable string.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AutocompleteSuggestion(
    @SerializedName("term")
    val term: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null, so no presence flag is needed; readString in
        // createFromParcel returns null back.
        parcel.writeString(term)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutocompleteSuggestion> {
        override fun createFromParcel(parcel: Parcel): AutocompleteSuggestion {
            return AutocompleteSuggestion(parcel.readString())
        }

        override fun newArray(size: Int): Array<AutocompleteSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}
