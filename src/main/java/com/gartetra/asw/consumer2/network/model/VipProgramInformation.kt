/*
 * Carries VIP program standing: tier name and threshold, two date strings, program name, a visit
 * amount, spent points and a qualifying balance. Each field is nullable and defaults to null, so
 * Kotlin callers may omit any of them. It flattens to an Android Parcel field by field, writing
 * each nullable number as a 0/1 presence int before its value, and the Parcel constructor must
 * read in exactly that order.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VipProgramInformation(
    @SerializedName("rollingVisitAmount")
    val rollingVisitAmount: Int? = null,
    @SerializedName("tierName")
    val tierName: String? = null,
    @SerializedName("tierThreshold")
    val tierThreshold: Int? = null,
    @SerializedName("qualifyingEndDate")
    val qualifyingEndDate: String? = null,
    @SerializedName("startDate")
    val startDate: String? = null,
    @SerializedName("programName")
    val programName: String? = null,
    @SerializedName("totalSpentPoints")
    val totalSpentPoints: Int? = null,
    @SerializedName("qualifyingBalanceAmount")
    val qualifyingBalanceAmount: Double? = null
) : Parcelable {
    /**
     * Each number takes one or two reads: a 0 flag means null and skips the value read, so a null
     * rollingVisitAmount leaves the next read at tierName. Any change in field order here must be
     * mirrored in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(rollingVisitAmount == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(rollingVisitAmount)
        }

        parcel.writeString(tierName)

        if(tierThreshold == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(tierThreshold)
        }

        parcel.writeString(qualifyingEndDate)
        parcel.writeString(startDate)
        parcel.writeString(programName)

        if(totalSpentPoints == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(totalSpentPoints)
        }

        // The double follows the same pattern, so 12.5 writes int 1 then double 12.5, and it is
        // the last item the constructor reads.
        if(qualifyingBalanceAmount == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeDouble(qualifyingBalanceAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipProgramInformation> {
        override fun createFromParcel(parcel: Parcel): VipProgramInformation {
            return VipProgramInformation(parcel)
        }

        override fun newArray(size: Int): Array<VipProgramInformation?> {
            return arrayOfNulls(size)
        }
    }
}
