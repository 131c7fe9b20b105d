/*
 * Wraps the key–value entries that a constraint compares against, read from the JSON "entry"
 * field. It parcels them as a presence marker, then a count, then each entry.
 */
package com.gartetra.asw.consumer2.forms.models.constraint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.utils.GenericKeyValueObject

data class ValuesCompare(
    @SerializedName("entry")
    val entry: List<GenericKeyValueObject>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (entry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(entry.size)
            // writeParcelable stores each entry's class name before its data, which is why the
            // reader passes a class loader.
            entry.forEach { genericKeyValue ->
                parcel.writeParcelable(genericKeyValue, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValuesCompare> {
        override fun createFromParcel(parcel: Parcel): ValuesCompare {
            return ValuesCompare(
                parcel.readInt().let {
                    // The count sets how many readParcelable calls run. The !! assumes no entry
                    // was written as null, which matches the non-null element type.
                    if (it == 0) null else List(parcel.readInt()) { parcel.readParcelable<GenericKeyValueObject>(ValuesCompare::class.java.classLoader)!! }
                }
            )
        }

        override fun newArray(size: Int): Array<ValuesCompare?> {
            return arrayOfNulls(size)
        }
    }
}
