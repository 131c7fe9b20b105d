/*
 * Lists the outcomes of an address suggestion: Gson maps the JSON strings ACCEPT, REJECTED and
 * REVIEW to these constants, and each constant is parcelled as its name.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class SuggestionDecision: Parcelable {
    
    @SerializedName("ACCEPT")
    ACCEPT,
    @SerializedName("REJECTED")
    REJECTED,
    @SerializedName("REVIEW")
    REVIEW;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SuggestionDecision> {

        /**
         * valueOf throws if the name read back is null or matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SuggestionDecision>(size)
    }
}
