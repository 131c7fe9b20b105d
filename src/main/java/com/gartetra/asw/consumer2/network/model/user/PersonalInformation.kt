/*
 * Holds a person's details, filled by Gson from the annotated JSON keys and passed between Android
 * components through a Parcel. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order. Each nullable array or Boolean
 * is preceded by an int flag: 0 for null, 1 for present. equals and hashCode are written out by
 * hand so that the children array takes part by content.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PersonalInformation(
        @SerializedName("children") val children: Array<Child>?,
        @SerializedName("dateOfBirth") val dateOfBirth: String?,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("lastName") val lastName: String?,
        @SerializedName("maritalStatus") val maritalStatus: String?,
        @SerializedName("middleName") val middleName: String?,
        @SerializedName("pregnancyDueDate") val pregnancyDueDate: String?,
        @SerializedName("pregnant") val pregnant: Boolean?,
        @SerializedName("isTorteNiaAllowed") val isTorteNiaAllowed: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PersonalInformation> {
        override fun createFromParcel(parcel: Parcel): PersonalInformation {
            // Reads fields in exactly the write order. For children, the first int is the presence
            // flag and the second is the element count, so two children read as 1, 2 and then two
            // Child records.
            return PersonalInformation(
                    if (parcel.readInt() == 0) null else Array(parcel.readInt()) {Child.CREATOR.createFromParcel(parcel)},
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PersonalInformation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 declares that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (PersonalInformation::class.java != other?.javaClass) return false

        other as PersonalInformation

        // A null children array equals only another null array. Two non-null arrays must hold
        // equal Child elements in the same order.
        if (children != null) {
            if (other.children == null) return false
            if (!children.contentEquals(other.children)) return false
        } else if (other.children != null) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (maritalStatus != other.maritalStatus) return false
        if (middleName != other.middleName) return false
        if (pregnancyDueDate != other.pregnancyDueDate) return false
        if (pregnant != other.pregnant) return false
        if (isTorteNiaAllowed != other.isTorteNiaAllowed) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the content hash of children so that objects equals treats as equal also
        // hash the same. Each later field is folded in with multiplier 31, and a null field counts
        // as 0.
        var result = children?.contentHashCode() ?: 0
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (pregnancyDueDate?.hashCode() ?: 0)
        result = 31 * result + (pregnant?.hashCode() ?: 0)
        result = 31 * result + (isTorteNiaAllowed?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (children == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(children.size)
            children.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(dateOfBirth)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(maritalStatus)
        parcel.writeString(middleName)
        parcel.writeString(pregnancyDueDate)
        // A present Boolean takes two ints: pregnant = true writes 1 then 1, false writes 1 then
        // 0, and null writes only 0.
        if (pregnant == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (pregnant) 1 else 0)
        }
        if (isTorteNiaAllowed == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTorteNiaAllowed) 1 else 0)
        }
    }
}
