/*
 * Models an API error body that Gson reads from the "error", "error_description" and "errors"
 * keys, and carries it through an Android Parcel. writeToParcel and Creator.createFromParcel must
 * keep the same field order, and each nested Errors entry is written and read by that class's own
 * methods.
 */
package com.gartetra.asw.consumer2.network.model.error

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("error_description")
    val errorDescription: String? = null,
    @SerializedName("errors")
    val errors: List<Errors>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        parcel.writeString(errorDescription)
        // Presence flag, then size, then each entry
        val errors = this.errors
        if (errors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(errors.size)
            for (item in errors) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ApiError> {
        override fun createFromParcel(parcel: Parcel): ApiError {
            val error = parcel.readString()
            val errorDescription = parcel.readString()
            val errors: ArrayList<Errors>?
            if (parcel.readInt() == 0) {
                errors = null
            } else {
                val size = parcel.readInt()
                errors = ArrayList(size)
                for (i in 0 until size) {
                    // Each entry reads the six strings Errors wrote, which keeps the parcel
                    // aligned for the next entry.
                    errors.add(Errors.CREATOR.createFromParcel(parcel))
                }
            }
            return ApiError(error, errorDescription, errors)
        }

        override fun newArray(size: Int): Array<ApiError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApiError> = Creator()
    }
}
