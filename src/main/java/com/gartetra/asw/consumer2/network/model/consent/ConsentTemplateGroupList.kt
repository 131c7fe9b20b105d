/*
 * Wraps the list of consent template groups from JSON and parcels it as a null flag, then a count,
 * then each group written inline. Groups are written with their own writeToParcel and read back
 * with ConsentTemplateGroup.createFromParcel directly, with no class name in between, so the
 * element layout must match on both sides.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConsentTemplateGroupList(
    @SerializedName("consentTemplateGroups") val consentTemplateGroups: List<ConsentTemplateGroup>?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConsentTemplateGroupList> {
        override fun createFromParcel(parcel: Parcel): ConsentTemplateGroupList {
            return if (parcel.readInt() == 0) {
                ConsentTemplateGroupList(null)
            } else {
                val size = parcel.readInt()
                ConsentTemplateGroupList(MutableList<ConsentTemplateGroup>(size) {
                    ConsentTemplateGroup.createFromParcel(parcel)
                })
            }
        }

        override fun newArray(size: Int): Array<ConsentTemplateGroupList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list is written as 1 then 0 and comes back empty rather than null; two groups
        // give 1, 2 and then both groups' fields.
        if (consentTemplateGroups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(consentTemplateGroups.size)
            consentTemplateGroups.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
