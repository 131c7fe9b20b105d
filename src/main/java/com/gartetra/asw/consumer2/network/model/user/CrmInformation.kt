/*
 * Carries a CRM status and a list of segments parsed from JSON, and writes them to a Parcel. Each
 * field is preceded by a 0/1 presence flag. createFromParcel reads the flags and payloads in the
 * same order writeToParcel emits them: status first, then segments.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CrmInformation(
    @SerializedName("status")
    val status: CrmStatus? = null,
    @SerializedName("crmSegments")
    val crmSegments: List<CrmSegment>? = null
): Parcelable {

    /**
     * With status UPDATED and one segment, the parcel holds 1, the status name, 1, 1, and then
     * that segment's fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }

        if (crmSegments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(crmSegments.size)
            crmSegments.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrmInformation> {
        override fun createFromParcel(parcel: Parcel): CrmInformation {
            return CrmInformation(
                if (parcel.readInt() == 0) null else CrmStatus.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<CrmSegment>(size).apply {
                        repeat(size) {
                            add(CrmSegment.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CrmInformation?> {
            return arrayOfNulls(size)
        }
    }
}
