/*
 * Wraps the consent template list from JSON and parcels it as a 0 for null, or else as 1, the size
 * and each template in turn. Reading hands each element to ConsentTemplate's creator, which has to
 * consume exactly what that template's writeToParcel wrote, or every later element is read out of
 * place.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConsentTemplatesWrapper(
    @SerializedName("consentTemplates")
    val consentTemplates: List<ConsentTemplate>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ConsentTemplatesWrapper> {
        override fun createFromParcel(parcel: Parcel): ConsentTemplatesWrapper {
            return if (parcel.readInt() == 0) {
                ConsentTemplatesWrapper(null)
            } else {
                val size = parcel.readInt()
                ConsentTemplatesWrapper(MutableList<ConsentTemplate>(size) {
                    ConsentTemplate.CREATOR.createFromParcel(parcel)
                })
            }
        }

        override fun newArray(size: Int): Array<ConsentTemplatesWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 flag, so nothing more is read back for it.
        if (consentTemplates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(consentTemplates.size)
            consentTemplates.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
