/*
 * Holds a special-opening entry filled from JSON via Gson: a closed flag, opening and closing
 * times, a name, a comment, and the date in raw and formatted form. It is Parcelable with a
 * hand-written format. The two Time values are read back through the parcelize parcelableCreator
 * but written by calling their own writeToParcel, so Time's read and write formats must agree.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpecialOpening(
    @SerializedName("closed")
    val closed: Boolean?,
    @SerializedName("closingTime")
    val closingTime: Time?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("formattedDate")
    val formattedDate: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("openingTime")
    val openingTime: Time?
) : Parcelable {

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcelableCreator<Time>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcelableCreator<Time>().createFromParcel(parcel) else null
    )

    /**
     * When present, closed takes two ints: true writes 1, 1 and false writes 1, 0, while null
     * writes a single 0. This matches the constructor's two nested readInt checks.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (closed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (closed) 1 else 0)
        }
        if (closingTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            closingTime.writeToParcel(parcel, flags)
        }
        parcel.writeString(comment)
        parcel.writeString(date)
        parcel.writeString(formattedDate)
        parcel.writeString(name)
        // openingTime is written last to match the constructor's final argument, and the four
        // strings before it must keep their exact order.
        if (openingTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            openingTime.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecialOpening> {
        override fun createFromParcel(parcel: Parcel): SpecialOpening {
            return SpecialOpening(parcel)
        }

        override fun newArray(size: Int): Array<SpecialOpening?> {
            return arrayOfNulls(size)
        }
    }



}
